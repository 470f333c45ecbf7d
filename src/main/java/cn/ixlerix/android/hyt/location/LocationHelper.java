/*
 * Wraps one location SDK client, created with the given context and given a BaiduLocationListener
 * whose callback is set through setCallback. applyOptions turns the settings kept in fields into
 * an option object. start() always calls applyOptions first, so a new scan interval takes effect
 * on the next start or applyOptions call. calcDistance is a standalone distance helper.
 */
package cn.ixlerix.android.hyt.location;

import android.content.Context;

import com.baidu.location.k;

public class LocationHelper {
	private Context context;
	private com.baidu.location.e locationClient = null;

	private boolean gpsEnabled = true;
	private boolean singleShot = false; // 只获取位置一次
	private int scanInterval   = 10000; // 多少毫秒位置扫描一次
	private String coordType   = "gcj02"; // 坐标系：
	private String serviceName = "com.baidu.location.service_v2.9";
	private boolean highAccuracy = false;

	private BaiduLocationListener listener;

	public LocationHelper(Context context) {
		this.context = context;

		locationClient = new com.baidu.location.e(context);
		listener = new BaiduLocationListener();
		locationClient.b(listener);
	}

	private static double toRadians(double deg) {
		return Math.PI * deg / 180;
	}

	/**
	 * Haversine distance on a sphere of radius 6378137 m, with arguments in degrees.
	 */
	public static double calcDistance(double lat1, double lng1, double lat2, double lng2) {
		final double RAD_EARTH_EQUATOR = 6378137.0;

		double startLat = toRadians(lat1);
		double endLat = toRadians(lat2);

		double startLng = toRadians(lng1);
		double endLng = toRadians(lng2);

		double dLat = startLat - endLat;
		double dLng = startLng - endLng;

		double t = Math.pow(Math.sin(dLat / 2), 2);
		double s = Math.pow(Math.sin(dLng / 2), 2);

		double v = Math.sqrt(t + Math.cos(startLat) * Math.cos(endLat) * s);
		double r = 2 * Math.asin(v);

		// Math.round gives a long and the division is integer division, so the result is truncated
		// to whole metres: 1234.5678 m becomes 1234567800 / 1000000 = 1234.
		return Math.round(r * RAD_EARTH_EQUATOR * 1000000) / 1000000;
	}

	public void start() {
		applyOptions();
		if (locationClient != null) {
			locationClient.d();
		}
	}
	
	public void setScanInterval(int interval) {
		this.scanInterval = interval;
	}
	
	public void setCallback(LocationCallback callback) {
		listener.setCallback(callback);
	}
	
	public void stop() {
		if (locationClient != null) {
			locationClient.e();
		}
	}

	public boolean isStarted() {
		if (locationClient == null) {
			return false;
		}
		return locationClient.c();
	}
	
	public void requestLocation() {
		// Does nothing while the client is not started, so callers start it first.
		if (locationClient.c()) {
			locationClient.b();
		}
	}
	
	public void applyOptions() {
		k option = new k();
		option.a(gpsEnabled);
		option.a(coordType);
		option.d(serviceName);
		option.c("example app");
		
		option.b(singleShot);
		if (singleShot) {
			option.b("all"); // 获取所有方式的定位结果。
		}

		// Values under 1000 leave this option unset; AreaAlertChecker passes 20 to get that
		// behaviour.
		if (scanInterval >= 1000) {
			option.a(scanInterval); // 设置访问GPS进行定位的时间间隔，不小于1s
		}
		if (highAccuracy) {
			option.b(2);
		} else {
			option.b(1);
		}
		option.c(10);
		option.c(true); // 显示位置来源和准确度信息
		locationClient.a(option);
	}
}
