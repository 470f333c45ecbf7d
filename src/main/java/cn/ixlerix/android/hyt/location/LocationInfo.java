/*
 * Holds one location result; toString prints only the two coordinates.
 */
package cn.ixlerix.android.hyt.location;

public class LocationInfo {
	public double latitude;
	public double longitude;
	public double accuracy;
	public int   errorCode;
	@Override
	public String toString() {
		return "LocationDB [latitude=" + latitude + ", longitude="
				+ longitude + "]";
	}
}
