/*
 * Click listener that closes the expired-meeting list screen by finishing the activity it holds.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ExpiredMeetActFinishListener implements View.OnClickListener {

	final ExpiredMeetAct activity;

	ExpiredMeetActFinishListener(ExpiredMeetAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
