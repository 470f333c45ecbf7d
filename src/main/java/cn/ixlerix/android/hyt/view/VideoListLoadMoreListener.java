/*
 * Turns the list's load-more callback into a new VideoLoadTask run with code 10003, which advances
 * the shared page counter and appends the results.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.view.PullToRefreshListView.OnLoadMoreListener;

class VideoListLoadMoreListener implements OnLoadMoreListener {
	final VideoListView videoListView;

	VideoListLoadMoreListener(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	@Override
	public void loadMore() {
		videoListView.createLoadTask().execute(10003);
	}
}
