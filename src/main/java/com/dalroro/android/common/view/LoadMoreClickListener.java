/*
 * Routes a click on the footer to PullToRefreshListView.loadMore, which itself decides whether a
 * load may start.
 */
package com.dalroro.android.common.view;

import android.view.View;

/**
 * Click on the load-more footer of a PullToRefreshListView.
 */
class LoadMoreClickListener implements View.OnClickListener {
	final PullToRefreshListView listView;

	LoadMoreClickListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.loadMore();
	}
}
