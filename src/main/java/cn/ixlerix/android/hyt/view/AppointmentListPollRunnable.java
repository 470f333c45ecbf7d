/*
 * Poll loop, run on its own thread while listView.resumed is true. Each pass fetches sessions with
 * the stored last time; on success it saves them, posts the stored list to refreshHelper as a
 * 111003 message and stores the next last time. It then waits on listView.lock for up to 30
 * seconds, and a notifyAll on that lock, such as the one from the pull-to-refresh listener, ends
 * the wait early.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Message;

import cn.ixlerix.android.hyt.bean.AppointmentBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * @Title: AppointmentListPollRunnable.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 预约信息轮询刷新任务线程，发送刷新请求，更新列表数据
 *
 */
class AppointmentListPollRunnable implements Runnable {

	private final AppointmentListView listView;

	AppointmentListPollRunnable(AppointmentListView listView) {
		this.listView = listView;		
	}

	@Override
	public void run() {
		while (listView.resumed) {
			String lastTime = listView.prefs.getString(
					"chat_lastTime_key", "");

			Logger.info("AppointmentListView", " Thread Runnable request");
			
			PageModel<AppointmentBean> pages = listView.appointmentSender
					.getSessionList(lastTime);

			int errorCode = pages.getPageIndex();
			
			// A failed fetch posts nothing, so the screen keeps its current list until a later
			// pass succeeds.
			if (errorCode == 1) {
				Message msg = Message.obtain();
				msg.what = 111003;
				msg.arg1 = errorCode;

				ArrayList<AppointmentBean> items = pages.getItems();
				long memberId = StringUtils.toLong(listView.memberId);
				if(listView.appointmentStore.saveAppointments(listView.confId, memberId, items)){
					msg.obj = listView.appointmentStore.queryAppointments(
							listView.confId, memberId);
				}
				else{
					msg.obj = items;
				}
				
				listView.refreshHelper.sendMessage(msg);				
				
				String lts = pages.getNextUrl();
				listView.saveLastTime(lts);
			}

			synchronized (listView.lock) {
				try {
					// Clearing resumed stops the loop only after the current wait ends.
					listView.lock.wait(30000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
