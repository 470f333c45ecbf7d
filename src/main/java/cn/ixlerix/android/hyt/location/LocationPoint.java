/*
 * Plain mutable holder for one point with both a planar x/y pair and a longitude/latitude pair;
 * the pairs are set independently, nothing here converts between them, and toString prints all
 * four.
 */
package cn.ixlerix.android.hyt.location;

public class LocationPoint {

	double x;
	double y;
	double longitude;
	double latitude;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public String toString() {
		return "Point [longitude=" + longitude + ", latitude=" + latitude + ", x=" + x + ", y=" + y + "]";
	}

}
