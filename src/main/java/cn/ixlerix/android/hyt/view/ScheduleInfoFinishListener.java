/*
 * Closes the ScheduleInfo screen when the bound view is clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ScheduleInfoFinishListener implements View.OnClickListener {

	final ScheduleInfo info;

	ScheduleInfoFinishListener(ScheduleInfo si) {
		this.info = si;
	}

	@Override
	public void onClick(View v) {
		info.finish();
	}
}
