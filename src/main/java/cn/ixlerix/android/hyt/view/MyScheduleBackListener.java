/*
 * Click listener that finishes the MyScheduleView activity it holds, closing the favorite agenda
 * screen on any click.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 我的收藏中的议程返回按钮监听器
 */
class MyScheduleBackListener implements View.OnClickListener {

	final MyScheduleView scheduleView;

	MyScheduleBackListener(MyScheduleView scheduleView) {
		this.scheduleView = scheduleView;
	}

	@Override
	public void onClick(View v) {
		scheduleView.finish();
	}
}
