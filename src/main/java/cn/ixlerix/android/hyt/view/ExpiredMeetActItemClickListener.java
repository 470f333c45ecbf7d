/*
 * Handles taps on the expired-meeting grid. The placeholder row with id 100010 shows its progress
 * bar, advances page and starts a load with type 10002 for the next page. Any other meeting opens
 * ExpiredMeetInfoAct with its title, its id and the current meeting id as extras.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import cn.ixlerix.android.hyt.bean.ExpiredMeetBean;

class ExpiredMeetActItemClickListener implements AdapterView.OnItemClickListener {

	final ExpiredMeetAct activity;

	ExpiredMeetActItemClickListener(ExpiredMeetAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		// Rows that are not ExpiredMeetBean instances are ignored.
		if (!(obj instanceof ExpiredMeetBean)) {
			return;
		}
		ExpiredMeetBean info = (ExpiredMeetBean) obj;
		if (info.id == 100010) {// 更多
			// The progress bar is kept on the activity so the handler can hide it when the page
			// arrives.
			activity.refreshProgress = (ProgressBar) view
					.findViewById(activity.res.getViewId("moreBar"));
			activity.refreshProgress.setVisibility(View.VISIBLE);
			activity.page++;
			activity.createLoadTask().execute(
					10002);
		} else {
			// 跳转到详情页面
			Intent intent = new Intent();
			intent.putExtra("ExpiredMeetBeanTitle", info.title);
			intent.putExtra("ExpiredMeetBeanID", info.id);
			intent.putExtra("confid", activity.meetId);
			intent.setClass(activity, ExpiredMeetInfoAct.class);
			activity.startActivity(intent);
		}
	}
}
