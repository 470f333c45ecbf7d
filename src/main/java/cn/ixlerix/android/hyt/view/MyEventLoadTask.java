/*
 * Reads, on a background thread, the events stored for eventView.confId and posts them to
 * eventView.handler with what 26. Only request code 26 does this; a missing or other code posts
 * nothing. The result may be null or empty, and the handler turns that into the no-data message.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.dao.EventDao;

import java.util.List;

/**
 * 我的活动日程数据加载异步任务
 */
class MyEventLoadTask extends AsyncTask<Object, Integer, Object> {

	final MyEventView eventView;

	MyEventLoadTask(MyEventView eventView) {
		this.eventView = eventView;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {

		if (null == params || params.length < 1) {
			return null;
		}
		int requestColum = (Integer) params[0];
		Message msg = Message.obtain();

		if (requestColum == 26) {

			// The DAO is created lazily on eventView and shared with MyEventFavoriteListener.
			if (eventView.eventDao == null) {
				eventView.eventDao = new EventDao(eventView.context);
			}
			List<EventBean> eventBeans = (List<EventBean>) eventView.eventDao
					.getEvents(eventView.confId);
			msg.what = requestColum;
			msg.obj = eventBeans;
			eventView.handler.sendMessage(msg);
		}

		return null;
	}
}
