/*
 * Refreshes the content of the selected notice tab when the view is clicked, passing the clicked
 * view and activity.progressBar. Tab 0 must have a NoticeListView as the group's current activity,
 * and tab 1 an OnsiteActivitie; the casts throw ClassCastException otherwise. Any other tab index
 * does nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.widget.TabHost;

/**
 * 公告刷新按钮点击监听器
 */
class NoticeTabClickListener implements View.OnClickListener {

	final NoticeActivity activity;
	final TabHost tabHost;

	NoticeTabClickListener(NoticeActivity activity, TabHost tabHost) {
		this.activity = activity;
		this.tabHost = tabHost;
	}

	@Override
	public void onClick(View v) {
		int selectedIndex = tabHost.getCurrentTab();
		if (selectedIndex == 0) {

			// NoticeActivity is used as an ActivityGroup, whose getCurrentActivity returns the
			// child activity currently shown.
			ActivityGroup activityGroup = activity;
			Activity activity_t = activityGroup.getCurrentActivity();
			NoticeListView view = (NoticeListView) activity_t;
			view.refresh(v, activity.progressBar);
		} else if (selectedIndex == 1) {

			ActivityGroup activityGroup = activity;
			Activity activity_t = activityGroup.getCurrentActivity();
			OnsiteActivitie activitie = (OnsiteActivitie) activity_t;
			activitie.refresh(v, activity.progressBar);
		}
	}
}
