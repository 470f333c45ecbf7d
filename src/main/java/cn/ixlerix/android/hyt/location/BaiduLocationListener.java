/*
 * Adapts the SDK listener interface to LocationCallback. a() copies a non-null argument's a(),
 * b(), c() and d() values into a LocationInfo as latitude, longitude, accuracy and errorCode, then
 * hands it to the callback when one is set. b() ignores its argument.
 */
package cn.ixlerix.android.hyt.location;

public class BaiduLocationListener implements com.baidu.location.c {
	private LocationCallback  callback;
	
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(com.baidu.location.a location) {
		if (location != null) {
			int errorCode = 0;
			LocationInfo info = new LocationInfo();
	
			info.latitude = (float)location.a();
			info.longitude = (float)location.b();
			info.accuracy = location.c();
			errorCode = location.d();
			info.errorCode = errorCode;
	
			if (callback != null) {
				callback.onLocation(info);
			}
		}
	}

	@Override
	public void b(com.baidu.location.a location) {
	}
}
