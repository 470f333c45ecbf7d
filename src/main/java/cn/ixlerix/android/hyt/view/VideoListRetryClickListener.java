/*
 * On a retry click, puts loadingHelper back into its loading state, then reloads page 1 with code
 * 10001, whose result goes to loadingHelper.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class VideoListRetryClickListener implements View.OnClickListener {
	final VideoListView videoListView;

	VideoListRetryClickListener(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	@Override
	public void onClick(View v) {
		videoListView.loadingHelper.startLoading();
		videoListView.createLoadTask().execute(10001);
	}
}
