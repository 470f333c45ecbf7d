/*
 * Back button handler that finishes UserWeiboActivity on any click, so Android returns to the
 * activity below it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class UserWeiboBackClickListener implements View.OnClickListener {
	final UserWeiboActivity activity;
	
	UserWeiboBackClickListener(UserWeiboActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
	}
}
