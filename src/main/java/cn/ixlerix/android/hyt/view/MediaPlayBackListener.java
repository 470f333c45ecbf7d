/*
 * Click listener that finishes the MediaPlayListView activity it holds, so a click on the view it
 * is attached to closes the media report list screen.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 媒体报道返回按钮监听器
 */
class MediaPlayBackListener implements View.OnClickListener {

	final MediaPlayListView listView;

	MediaPlayBackListener(MediaPlayListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.finish();
	}
}
