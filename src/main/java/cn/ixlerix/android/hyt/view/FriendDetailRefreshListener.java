/*
 * Retries loading a friend's details: it shows the loading state, then runs a new load task with
 * request 111001.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class FriendDetailRefreshListener implements View.OnClickListener {

	final FriendDetailView friendDetailView;

	FriendDetailRefreshListener(FriendDetailView friendDetailView) {
		this.friendDetailView = friendDetailView;
	}

	@Override
	public void onClick(View arg0) {
		// 刷新页面
		friendDetailView.loadingHelper.showLoading();
		friendDetailView.createLoadTask().execute(Integer.valueOf(111001));
	}
}
