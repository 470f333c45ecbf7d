/*
 * Closes the activity's popup window on click and clears the reference. It does nothing if there
 * is no popup or it is already hidden.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
	final UserWeiboActivity activity;
	
	PopupDismissListener(UserWeiboActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
		}
	}
}
