/*
 * Click listener that closes the expired meeting info activity by calling finish(), whatever view
 * was clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ExpiredMeetInfoCloseListener implements View.OnClickListener {

	final ExpiredMeetInfoAct activity;

	ExpiredMeetInfoCloseListener(ExpiredMeetInfoAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
