/*
 * Click listener that finishes the NoticeActivity it holds, closing the notice screen on any
 * click.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 公告返回按钮监听器
 */
class NoticeBackListener implements View.OnClickListener {

	final NoticeActivity activity;

	NoticeBackListener(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
