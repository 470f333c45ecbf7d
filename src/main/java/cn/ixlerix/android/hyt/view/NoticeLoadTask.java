/*
 * Fetches one page of announcements off the UI thread and passes it to the notice list's
 * dataCallback handler as a Message. The first parameter is the request code, and it is copied
 * into msg.what so the handler can tell first load, load more and refresh apart. The page fetched
 * is whatever pageNo holds when the task runs, so callers must set pageNo before execute.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.AnnounceBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

class NoticeLoadTask extends AsyncTask<Object, Integer, Object>  {
	
	final NoticeListView noticeListView;
	
	NoticeLoadTask(NoticeListView noticeListView) {
		this.noticeListView = noticeListView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Message msg = Message.obtain();
		// With no parameters, code 4 is sent so the handler shows a load failure; an unrecognised
		// request code sends nothing at all.
		if(params == null || params.length < 1) {
			
			msg.what = 4;
			noticeListView.dataCallback.sendMessage(msg);
			
		} else {
			
			int request = (Integer)params[0];
			SessionData sessionData = SessionData.getInstance(noticeListView.activity);
			
			// 10001: load, 10002: load more, 10003: refresh
			if (request == 10001
					|| request == 10002
					|| request == 10003) {
				
				// Page size is fixed at 20; a null result is forwarded as is, and the handler
				// treats it as a failed request.
				PageModel<AnnounceBean> data = noticeListView.dataStore.getAnnounces(
						sessionData.getAppId(), noticeListView.cid,
						noticeListView.pageNo, 20);
				msg.what = request;
				msg.obj = data;
				noticeListView.dataCallback.sendMessage(msg);
			}
		}
		
		return null;
	}

}
