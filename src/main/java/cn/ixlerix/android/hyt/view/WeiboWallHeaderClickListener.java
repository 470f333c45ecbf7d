/*
 * Holds the WeiboWallActivity it was built with and calls openUserWeibo on it for every click on
 * the attached view.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Any tap reloads by reopening the user's weibo.
 */
class WeiboWallHeaderClickListener implements View.OnClickListener {
	final WeiboWallActivity activity;
	
	WeiboWallHeaderClickListener(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openUserWeibo();
	}

}
