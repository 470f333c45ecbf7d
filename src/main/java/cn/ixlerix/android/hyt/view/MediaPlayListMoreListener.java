/*
 * Load-more click for MediaPlayListView: it shows the loading state, advances listView.pageNo,
 * then starts a fresh load task with code 10002, whose result MediaPlayListHandler appends or
 * rolls back.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 媒体报道显示更多按钮监听器
 */
class MediaPlayListMoreListener implements View.OnClickListener {

	final MediaPlayListView listView;

	MediaPlayListMoreListener(MediaPlayListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.showLoading();
		listView.pageNo++;
		listView.createLoadTask().execute(10002);
	}
}
