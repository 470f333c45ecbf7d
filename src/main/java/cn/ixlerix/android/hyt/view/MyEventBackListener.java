/*
 * Click listener that finishes the MyEventView activity it holds, closing the events screen on any
 * click.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 我的活动日程返回按钮监听器
 */
class MyEventBackListener implements View.OnClickListener {

	final MyEventView eventView;

	MyEventBackListener(MyEventView eventView) {
		this.eventView = eventView;
	}

	@Override
	public void onClick(View v) {
		eventView.finish();
	}
}
