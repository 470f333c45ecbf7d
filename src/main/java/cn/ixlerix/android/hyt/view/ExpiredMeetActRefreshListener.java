/*
 * Refresh button listener. It shows the refreshing state, starts a load task of type 10003, which
 * reloads from page 1, and logs a refresh report event.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ExpiredMeetActRefreshListener implements View.OnClickListener {

	final ExpiredMeetAct activity;

	ExpiredMeetActRefreshListener(ExpiredMeetAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.setRefreshing(View.VISIBLE);
		activity.createLoadTask().execute(10003);
		// 点击刷新按钮的时候，记录刷新日志
		ReportAgent.logEventWithNote(activity.context,
				"F_ExpiredMeetAct_refresh", "");
	}
}
