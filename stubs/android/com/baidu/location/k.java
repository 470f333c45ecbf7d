package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options (LocationClientOption), not Baidu's code. The
 * stand-in client uses only the GPS switch and the scan interval; the other options are accepted
 * and have no effect on Android's LocationManager.
 */
public class k {
	boolean openGps;
	int scanSpan;

	/** Use GPS. */
	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	/** Coordinate type. */
	public void a(String coorType) {
	}

	/** Scan interval in milliseconds. */
	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** Location notify flag. */
	public void b(boolean notify) {
	}

	/** Address type. */
	public void b(String addrType) {
	}

	/** Priority. */
	public void b(int priority) {
	}

	/** Product name. */
	public void c(String prodName) {
	}

	/** Number of points of interest. */
	public void c(int poiNumber) {
	}

	/** Extra point-of-interest information. */
	public void c(boolean poiExtraInfo) {
	}

	/** Name of the SDK's location service. */
	public void d(String serviceName) {
	}
}
