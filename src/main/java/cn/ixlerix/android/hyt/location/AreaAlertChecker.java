/*
 * Background loop that turns the service's conference alert settings into start, stop and request
 * calls on the shared LocationHelper. After a 10 s delay, each round checks whether now falls
 * inside the conference's date and daily time window. Inside it, intervals of 5 minutes or more
 * use spaced one-off requests, and shorter ones use continuous scanning. The loop then waits on
 * service.waitLock and ends once service.stopped is set.
 */
package cn.ixlerix.android.hyt.location;

import com.dalroro.android.common.utils.DateUtils;

import java.util.Date;

class AreaAlertChecker implements Runnable {
	final LocationService service;

	AreaAlertChecker(LocationService service) {
		this.service = service;
	}

	@SuppressWarnings("unused")
	@Override
	public void run() {
		try {
			// Initial 10 s delay before the first round; an interrupt just ends it early.
			Thread.sleep(10000);
		} catch (Exception e) {
		}

		long lastScanTime = 0l; // 上个周期扫描的时间

		while (!service.stopped) {
			if (service.conference != null && service.address != null){
				String beginDate = service.conference.areaAlterBeginDate;
				String endDate = service.conference.areaAlterEndDate;

				String beginTime = service.conference.areaAlterBeginTime;
				String endTime = service.conference.areaAlterEndTime;

				// Stored in seconds: 120 becomes 120000 ms, and 0 or a negative value falls back
				// to 600000 ms.
				int interval = service.conference.areaAlterIntervalTime;
				if (interval < 1) {
					interval = 600000;
				} else {
					interval = interval * 1000;
				}

				Date date = new Date();
				String currentDate = DateUtils.format(date, "yyyy-MM-dd");
				String currentTime = DateUtils.format(date, "HH:mm:ss");

				// Plain string comparison, which matches time order only because yyyy-MM-dd and
				// HH:mm:ss are fixed width and zero padded, so stored values must use the same
				// form. Date and time are checked separately: a window of 08:00:00 to 18:00:00
				// applies on every day between the two dates.
				if (beginDate == null || endDate == null || beginTime == null || endTime == null
						|| currentDate.compareTo(beginDate) < 0 || currentDate.compareTo(endDate) > 0
						||  currentTime.compareTo(beginTime) < 0 || currentTime.compareTo(endTime) > 0) {
					// 当前时间未走入设置区,停止定位
					if (service.locationHelper.isStarted()) {
						service.locationHelper.stop();
					}
				} else {
					if (interval >= 300000) { // 大于5分钟
						// lastScanTime starts at 0, so the first round with an unchanged interval
						// requests at once.
						if (service.lastIntervalMs == interval) { // 相同扫描周期
							long timeDiff = System.currentTimeMillis() - lastScanTime;
							// 超过间隔时间再查询位置
							if (timeDiff >= interval) {
								lastScanTime = System.currentTimeMillis();
								if (!service.locationHelper.isStarted()) {
									service.locationHelper.start();
								}
								service.locationHelper.requestLocation();
							}
						} else { // 扫描周期变化，扫描一次并重置
							// 20 is under the 1000 ms floor in applyOptions, so no scan span is
							// set and fixes come only from requestLocation. lastScanTime is not
							// updated here, so the next round with the same interval requests
							// again.
							service.locationHelper.setScanInterval(20);
							service.locationHelper.applyOptions();
							// 若定位未开始,先开始
							if (!service.locationHelper.isStarted()) {
								service.locationHelper.start();
							}
							service.locationHelper.requestLocation();
						}
					} else { // 小于5分钟
						if (!service.locationHelper.isStarted()) {
							// Short intervals rely on the client's own periodic scanning instead
							// of explicit requests.
							service.locationHelper.setScanInterval(interval);
							service.locationHelper.applyOptions();
							service.locationHelper.start();
						} else {
							if (service.lastIntervalMs != interval) {
								// 扫描周期变化，修改扫描周期
								service.locationHelper.setScanInterval(interval);
								service.locationHelper.applyOptions();
								service.locationHelper.requestLocation(); // 扫描一次
							}
						}
					}
				}

				// Remembered so the next round can tell whether the interval changed.
				service.lastIntervalMs = interval;
			}

			synchronized (service.waitLock) {
				try {
					service.waitLock.wait(LocationService.waitTimeoutMs);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
