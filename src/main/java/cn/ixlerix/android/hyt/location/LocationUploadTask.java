package cn.ixlerix.android.hyt.location;

import android.os.AsyncTask;

class LocationUploadTask extends AsyncTask<Integer, Void, Integer> {
	final LocationService service;
	/**
	 * Holds the alert message id passed by uploadLocation. It is sent as the first argument to
	 * sendStatistics.
	 */
	final long timestamp;

	LocationUploadTask(LocationService service, long timestamp) {
		super();
		this.service = service;
		this.timestamp = timestamp;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// uploader must already be set; uploadLocation creates it before executing this task.
		service.uploader.sendStatistics(timestamp, 2);
		return null;
	}
}
