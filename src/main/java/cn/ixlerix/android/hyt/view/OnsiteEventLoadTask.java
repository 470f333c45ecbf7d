/*
 * Fetches one page of on-site events for the activity's cid through apiClient and posts the
 * PageModel, or null, with msg.what set to the request code. Code 1000 means the first load here.
 * The page fetched is the activity's pageNo at run time, so callers set pageNo before execute.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

/**
 * Background loader for on-site events. Results are posted to eventHandler as a Message.
 */
class OnsiteEventLoadTask extends AsyncTask<Object, Integer, Object>  {
	
	final OnsiteActivitie onsiteActivitie;
	
	OnsiteEventLoadTask(OnsiteActivitie onsiteActivitie) {
		this.onsiteActivitie = onsiteActivitie;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		// params must not be null; with no parameters or an unrecognised code, no message is sent,
		// so the handler hears nothing.
		if (params.length >= 1) {
			int what = (Integer) params[0];
			SessionData sessionData = SessionData.getInstance(onsiteActivitie.activity);
			// 1000: load, 10002: load more, 10003: refresh
			if (what == 1000
					|| what == 10002
					|| what == 10003) {
				// Page size is fixed at 20, and a null result is still forwarded so the handler
				// can report the failure.
				PageModel<EventBean> resultBean = onsiteActivitie.apiClient.getEvents(
						sessionData.getAppId(), onsiteActivitie.cid, onsiteActivitie.pageNo, 20);
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = resultBean;
				onsiteActivitie.eventHandler.sendMessage(msg);
				
			}
		}
		return null;
	}

}
