/*
 * Fetches one page of media reports for MediaPlayListView on a background thread. The first
 * parameter is a request code. For 10001, 10002 and 10003, it asks listView.apiClient for page
 * listView.pageNo of listView.objectId, 20 items per page, using the session app id. It then posts
 * the PageModel, which may be null, to listView.handler with what set to the same code.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.MediaPlayBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;

/**
 * 媒体报道数据加载异步任务
 */
class MediaPlayLoadTask extends AsyncTask<Object, Integer, Object> {

	final MediaPlayListView listView;

	MediaPlayLoadTask(MediaPlayListView listView) {
		this.listView = listView;
	}

	@Override
	protected Object doInBackground(Object... params) {

		Message msg = Message.obtain();

		// Without a request code the handler receives what 4 and ends loading with a failure text.
		if (null == params || params.length < 1) {
			msg.what = 4;
			listView.handler.sendMessage(msg);
			return null;
		}

		int requestColum = (Integer) params[0];
		SessionData session = SessionData.getInstance(listView.context);
		// Any code other than the three listed returns early, and no message reaches the handler.
		if (requestColum != 10001) {

			if (requestColum != 10002
					&& requestColum != 10003) {
				return null;
			}
		}
		Logger.debug("----MediaPlayListView----", "   reqeustData   cid="
				+ listView.objectId);
		PageModel<MediaPlayBean> data = listView.apiClient.getMediaPlays(
				session.getAppId(), listView.objectId, listView.pageNo,
				20);
		msg.what = requestColum;
		msg.obj = data;
		listView.handler.sendMessage(msg);
		return null;
	}
}
