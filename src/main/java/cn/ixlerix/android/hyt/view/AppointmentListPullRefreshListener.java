/*
 * Pull-to-refresh listener that closes the refresh header at once and wakes the poll thread
 * waiting on listView.lock, so a new fetch starts without waiting out the 30-second interval.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.view.PullToRefreshListView.OnRefreshListener;

/**
 * @Title: AppointmentListPullRefreshListener.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 下拉刷新的监听
 *
 */
class AppointmentListPullRefreshListener implements OnRefreshListener {

	private final AppointmentListView listView;
	
	AppointmentListPullRefreshListener(AppointmentListView listView) {
		this.listView = listView;
	}

	@Override
	public void onRefresh() {
		 listView.listView.onRefreshDefaultComplete();
		 // send update-request
		 
		 synchronized (listView.lock) {
			 listView.lock.notifyAll();
		 }
	}
	
}
