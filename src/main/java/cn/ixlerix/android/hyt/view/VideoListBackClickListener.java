/*
 * Finishes the VideoListView activity when its back control is clicked, whichever view triggers
 * the listener.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class VideoListBackClickListener implements View.OnClickListener {
	final VideoListView videoListView;

	VideoListBackClickListener(VideoListView videoListView) {
		super();
		this.videoListView = videoListView;
	}

	@Override
	public void onClick(View v) {
		videoListView.finish();
	}
}
