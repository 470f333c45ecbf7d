/*
 * Fetches the first page of conference files for ScheduleDatum on a background thread and posts
 * the PageModel to its handler under code 266.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ConferenceFileBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

class ScheduleDatumLoadTask extends AsyncTask<Object, Integer, Object> {

	final ScheduleDatum datum;

	ScheduleDatumLoadTask(ScheduleDatum sd) {
		this.datum = sd;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request(params);
	}

	protected Object request(Object... params) {
		// Missing or empty params return before any work is done.
		if (null == params || params.length < 1) {
			return null;
		}
		Integer type = (Integer) params[0];
		SessionData sessionData = SessionData.getInstance(datum.context);
		if (type.intValue() == 266) {
			// Requests page 0 with 30 items, selected by app id, conference id, schedule id and
			// source.
			PageModel<ConferenceFileBean> pageModel = datum.scheduleDataStore
					.getConferenceFiles(sessionData.getAppId(), datum.confId, datum.scheId,
							datum.fromSource, 0, 30);
			Message msg = Message.obtain();
			msg.what = 266;
			msg.obj = pageModel;
			datum.handler.sendMessage(msg);
		}
		return null;
	}
}
