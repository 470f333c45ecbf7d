/*
 * Click handler for a manual refresh: it shows loading, reloads the member and conference ids from
 * the session, gives the member id to the sender and runs load task 111001.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import cn.ixlerix.android.hyt.config.SessionData;

/**
 * @Title: AppointmentListRefreshListener.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 刷新点击监听，启动刷新任务
 *
 */
class AppointmentListRefreshListener implements android.view.View.OnClickListener {

	private final AppointmentListView listView;
	
	AppointmentListRefreshListener(AppointmentListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.loadingHelper.showLoading();
		listView.hasDestineType = false;

		SessionData sess = SessionData.getInstance(listView.context);
		listView.memberId = sess.getSessionId();
		listView.confId = sess.getConfId();

		// The sender gets the current member id before the task uses it on a background thread.
		listView.appointmentSender.setMemberId(listView.memberId);
		
		listView.createLoadTask().execute(Integer.valueOf(111001));	
	}

}
