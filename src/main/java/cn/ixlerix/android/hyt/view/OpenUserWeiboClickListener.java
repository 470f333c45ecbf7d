/*
 * Click listener that forwards every click to WeiboWallActivity.openUserWeibo and ignores which
 * view was clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class OpenUserWeiboClickListener implements View.OnClickListener {
	final WeiboWallActivity activity;
	
	OpenUserWeiboClickListener(WeiboWallActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void onClick(final View view) {
		activity.openUserWeibo();
	}
}
