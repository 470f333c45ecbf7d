/*
 * Routes the refresh and send buttons of the Weibo tab screen to the WeiboWallActivity shown in
 * the current tab.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.TabHost;

import com.dalroro.android.common.utils.Logger;

class WeiboTabClickListener implements View.OnClickListener {
	final WeiboMainWallAct activity;
	final TabHost tabHost;
	
	WeiboTabClickListener(WeiboMainWallAct activity, TabHost tabHost) {
		super();
		this.activity = activity;
		this.tabHost = tabHost;
	}

	public void onClick(final View v) {
		// The current tab's activity must be a WeiboWallActivity, or this cast throws.
		final WeiboWallActivity weiboWallActivity = (WeiboWallActivity) activity.getCurrentActivity();
		final String tag = tabHost.getCurrentTabTag();
		if (tag == null) {
			return;
		}
		// Tab tags must be numeric: tag "2" gives tabType 2 for loadWeiboData, and a non-numeric
		// tag throws NumberFormatException.
		final int tabType = Integer.parseInt(tag);
		Logger.d(tag, "" + tabType);

		if (v.getId() == activity.refreshButtonId) {
			weiboWallActivity.loadWeiboData(activity, tabType);
		} else if (v.getId() == activity.sendButtonId) {
			weiboWallActivity.checkBindAndSend();
		}
	}
}
