/*
 * Click listener that closes the UserRegisterAct it was built with by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class RegisterActCloseListener implements android.view.View.OnClickListener {

	final UserRegisterAct activity;
	
	RegisterActCloseListener(UserRegisterAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
		
	}

}
