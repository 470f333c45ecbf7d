/*
 * Click listener that closes the enterprise details screen by calling finish on the activity it
 * was built with.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class EnterpriseDetailsFinishListener implements View.OnClickListener {
	final EnterpriseDetails activity;

	EnterpriseDetailsFinishListener(EnterpriseDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
