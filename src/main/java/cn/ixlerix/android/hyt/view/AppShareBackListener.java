/*
 * Click listener that closes the AppShareAct activity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class AppShareBackListener implements View.OnClickListener {

	final AppShareAct activity;

	AppShareBackListener(AppShareAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
