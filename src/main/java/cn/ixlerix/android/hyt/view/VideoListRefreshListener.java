/*
 * Starts a VideoLoadTask with code 10002 on pull-to-refresh. The task resets to page 1, and the
 * handler replaces the rows.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.view.PullToRefreshListView.OnRefreshListener;

class VideoListRefreshListener implements OnRefreshListener {
	final VideoListView videoListView;

	VideoListRefreshListener(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	@Override
	public void onRefresh() {
		videoListView.createLoadTask().execute(10002);
	}
}
