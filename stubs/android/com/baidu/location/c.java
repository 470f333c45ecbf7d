package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (BDLocationListener), not Baidu's code.
 */
public interface c {
	/** A location fix arrived. */
	void a(a location);

	/** A point-of-interest result arrived; the stand-in never sends one. */
	void b(a location);
}
