/*
 * Restyles the tab bar when the selected tab changes by passing the current tab index to
 * WeiboMainWallAct.setTabBackground. The tag argument is unused.
 */
package cn.ixlerix.android.hyt.view;

import android.widget.TabHost;

class WeiboTabChangeListener implements TabHost.OnTabChangeListener {
	final WeiboMainWallAct activity;
	final TabHost tabHost;

	WeiboTabChangeListener(WeiboMainWallAct activity, TabHost tabHost) {
		super();
		this.activity = activity;
		this.tabHost = tabHost;
	}

	public void onTabChanged(final String tag) {
		final int currentTab = tabHost.getCurrentTab();
		activity.setTabBackground(tabHost, currentTab);
	}
}
