package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Baidu location SDK's location result (BDLocation), not Baidu's code: it carries
 * one fix from Android's own LocationManager, with the SDK's result code for the provider that
 * gave it (61 = GPS fix, 161 = network fix).
 */
public class a {
	private final Location location;

	a(Location location) {
		this.location = location;
	}

	/** Latitude. */
	public double a() {
		return location.getLatitude();
	}

	/** Longitude. */
	public double b() {
		return location.getLongitude();
	}

	/** Accuracy radius in metres. */
	public float c() {
		return location.getAccuracy();
	}

	/** Result code. */
	public int d() {
		// Any provider other than GPS gives 161, so unlike the SDK no failure code is ever
		// returned.
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
	}
}
