/*
 * Sends statistic type 2 for one alert message through the service's ApiClient on a background
 * thread. uploader must be set before execute(), and no result is reported back.
 */
package cn.ixlerix.android.hyt.location;

import android.os.AsyncTask;

class LocationUploadTask extends AsyncTask<Integer, Void, Integer> {
	final LocationService service;
	final long msgId;

	LocationUploadTask(LocationService service, long msgId) {
		super();
		this.service = service;
		this.msgId = msgId;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		service.uploader.sendStatistics(msgId, 2);
		return null;
	}
}
