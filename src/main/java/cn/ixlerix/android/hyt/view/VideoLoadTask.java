/*
 * Fetches one page of videos for the activity's cid in the background. It posts the PageModel to
 * VideoListView's handler with what set to the request code. The page counter on the activity is
 * shared state: 10003 increments it, while 10001 and 10002 reset it to 1.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.VideoBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

class VideoLoadTask extends AsyncTask<Object, Integer, Object> {
	final VideoListView videoListView;

	VideoLoadTask(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		final Message appMsg = Message.obtain();
		if (params == null || params.length < 1) {
			// VideoListHandler has no case for -500, so a call without arguments causes no visible
			// change.
			appMsg.what = -500;
			videoListView.handler.sendMessage(appMsg);
		} else {
			final int downType = (Integer) params[0];
			final SessionData sdata = SessionData.getInstance(videoListView.context);
			
			if (downType == 10001 || downType == 10002 || downType == 10003) {
				if (downType == 10003) {
					// Incremented before the request, so a load-more made after page 3 is shown
					// asks for page 4.
					videoListView.page++;
				} else {
					videoListView.page = 1;
				}
				
				// Videos are requested 80 per page.
				final PageModel<VideoBean> pageModel = videoListView.dataManager.getVideos(sdata.getAppId(), videoListView.cid, videoListView.page, 80);
				
				appMsg.what = downType;
				appMsg.obj = pageModel;
				videoListView.handler.sendMessage(appMsg);
			}
		}
		return null;
	}
}
