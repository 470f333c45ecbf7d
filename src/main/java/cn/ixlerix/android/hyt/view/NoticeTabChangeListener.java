/*
 * On each tab change, reads the current tab index from the tab host and passes it to
 * NoticeActivity.updateTabBackground so the tab backgrounds match the selection.
 */
package cn.ixlerix.android.hyt.view;

import android.widget.TabHost;

/**
 * 公告标签改变监听器
 */
class NoticeTabChangeListener implements TabHost.OnTabChangeListener {

	final NoticeActivity activity;
	final TabHost tabHost;

	NoticeTabChangeListener(NoticeActivity activity, TabHost tabHost) {
		this.activity = activity;
		this.tabHost = tabHost;
	}

	@Override
	public void onTabChanged(String tabId) {
		int index = tabHost.getCurrentTab();
		activity.updateTabBackground(tabHost, index);
	}
}
