/*
 * Closes the image popup of a WeiboWallActivity on click and drops the activity's reference to it,
 * touching the popup only while it is showing.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class WeiboWallPopupDismissListener implements View.OnClickListener {
	final WeiboWallActivity activity;
	
	WeiboWallPopupDismissListener(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// Nulled after dismissing, so the next image tap builds a fresh popup. Extra taps do
		// nothing.
		if(activity.imagePopup != null && activity.imagePopup.isShowing()){
			activity.imagePopup.dismiss();
			activity.imagePopup = null;
		}
	}
}
