/*
 * Click listener that finishes the MyAttentionGuestView activity it holds, closing the
 * followed-guests screen on any click.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 关注的人返回按钮监听器
 */
class MyAttentionGuestBackListener implements View.OnClickListener {

	final MyAttentionGuestView guestView;

	MyAttentionGuestBackListener(MyAttentionGuestView guestView) {
		this.guestView = guestView;
	}

	@Override
	public void onClick(View v) {
		guestView.finish();
	}
}
