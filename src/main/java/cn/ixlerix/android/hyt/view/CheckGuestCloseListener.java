/*
 * Click listener that closes the guest list screen by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class CheckGuestCloseListener implements android.view.View.OnClickListener {

	private final CheckGuestView checkGuestView;
	
	CheckGuestCloseListener(CheckGuestView checkGuestView) {
		this.checkGuestView = checkGuestView;
	}


	@Override
	public void onClick(View v) {
		checkGuestView.finish();
	}

}
