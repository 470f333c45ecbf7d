/*
 * On a background thread, reads from GuestDao the guests favorited with type 2 for
 * guestView.confId. It posts the list, possibly null or empty, to guestView.handler with what 26.
 * A missing request code, or any code other than 26, posts nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.GuestDao;

import java.util.List;

/**
 * 关注的人数据加载异步任务
 */
class MyAttentionGuestLoadTask extends AsyncTask<Object, Integer, Object> {

	final MyAttentionGuestView guestView;

	MyAttentionGuestLoadTask(MyAttentionGuestView guestView) {
		this.guestView = guestView;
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

			// A new GuestDao is built for each run rather than kept on the view.
			GuestDao sessionDao = new GuestDao(guestView.context);
			List<GuestBean> sessions = (List<GuestBean>) sessionDao
					.getGuestsByFavorite(guestView.confId,
							2);
			msg.what = requestColum;
			msg.obj = sessions;
			guestView.handler.sendMessage(msg);
		}

		return null;
	}
}
