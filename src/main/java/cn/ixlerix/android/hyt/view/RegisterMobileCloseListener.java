/*
 * Click listener that closes its UserRegisterForMobile activity by calling finish, whatever view
 * was clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class RegisterMobileCloseListener implements android.view.View.OnClickListener {

	final UserRegisterForMobile activity;
	
	RegisterMobileCloseListener(UserRegisterForMobile activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		activity.finish();
		
	}

}
