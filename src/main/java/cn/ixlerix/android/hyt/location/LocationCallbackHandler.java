/*
 * Filters location results for LocationService. Only error codes 61, 65, 66, 68 and 161 with
 * non-zero latitude and longitude count as fixes, and those go to handleLocation; all others are
 * logged. In long-interval mode the client is stopped after each fix, and AreaAlertChecker starts
 * it again when the next interval is due.
 */
package cn.ixlerix.android.hyt.location;

import com.dalroro.android.common.utils.Logger;

class LocationCallbackHandler implements LocationCallback {
	final LocationService service;

	LocationCallbackHandler(LocationService service) {
		this.service = service;
	}

	@Override
	public void onLocation(LocationInfo info) {
		if (info != null) {
			boolean locateSuccess = false;
			switch (info.errorCode) {
			case 61:
			case 65:
			case 66:
			case 68:
			case 161:
				// 61 ： GPS定位结果，GPS定位成功
				// 66： 离线定位结果，通过requestOfflineLocaiton调用时对应的返回结果
				// 68： 网络连接失败时，查找本地离线定位时对应的返回结果
				// 161： 网络定位结果，网络定位成功
				locateSuccess = true;
				break;
			default:
				locateSuccess = false;
			}

			if (info.latitude == 0 || info.longitude == 0) {
				locateSuccess = false;
			}

			if (locateSuccess) {
				// Same seconds-to-milliseconds rule as AreaAlertChecker; the two must stay in step
				// so they agree on the 5-minute split.
				int interval = service.conference.areaAlterIntervalTime;
				if (interval < 1)
					interval = 600000;
				else
					interval = interval * 1000;

				if (interval >= 300000) {
					service.locationHelper.stop();
				}

				service.handleLocation(info.latitude, info.longitude);
			} else {
				Logger.log("locationCallback error code:" + info.errorCode);
			}
		}
	}
}
