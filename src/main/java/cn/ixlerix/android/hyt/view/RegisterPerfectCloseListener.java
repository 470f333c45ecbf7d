/*
 * Click listener that finishes the UserRegisterPerfect activity passed to its constructor,
 * whatever view was clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class RegisterPerfectCloseListener implements android.view.View.OnClickListener {

	final UserRegisterPerfect activity;
	
	RegisterPerfectCloseListener(UserRegisterPerfect activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
		
	}

}
