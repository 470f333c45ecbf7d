/*
 * Click listener that closes FriendDetailView by calling finish(), regardless of the clicked view.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class FriendDetailCloseListener implements View.OnClickListener {

	final FriendDetailView friendDetailView;

	FriendDetailCloseListener(FriendDetailView friendDetailView) {
		this.friendDetailView = friendDetailView;
	}

	@Override
	public void onClick(View v) {
		friendDetailView.finish();
	}
}
