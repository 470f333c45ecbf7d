/*
 * Background task for the appointment list, chosen by params[0], that reports through
 * listView.refreshHelper with msg.what set to that type. Types 111001 and 111003 fetch sessions
 * using the stored chat_lastTime_key value, save them to the local store and send back the stored
 * list, and they fall back to cached rows when the fetch fails. Type 201300001 adds
 * listView.friendId as a friend, and empty params send what = -500.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.AppointmentBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: AppointmentListLoadTask.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 异步任务，区分三种操作行为
 *
 */
class AppointmentListLoadTask extends AsyncTask<Object, Integer, Object> {
	private final AppointmentListView listView;
	
	AppointmentListLoadTask(AppointmentListView listView) {
		this.listView = listView;
	}


	@Override
	protected Object doInBackground(Object[] param) {

		Message msg = Message.obtain();

		if (StringUtils.isEmpty(param)) {
			msg.what = -500;
			listView.refreshHelper.sendMessage(msg);
		} else {			
			int taskType = (Integer) param[0];
			msg.what = taskType;
			
			String lastTime = listView.prefs.getString("chat_lastTime_key", "");
			
			if (taskType == 111001
				|| taskType == 111003) {

				Logger.info("AppointmentListView", " asyTask request");
				PageModel<AppointmentBean> pages = listView.appointmentSender
						.getSessionList(lastTime);

				int errorCode = pages.getPageIndex();
				long memberId = StringUtils.toLong(listView.memberId);
				if (errorCode == 1) {
					msg.arg1 = pages.getPageIndex();
					ArrayList<AppointmentBean> items = pages.getItems();
					// When saving succeeds the list is read back from the store, so the screen
					// shows every saved row for this conference and member, not only the new
					// batch. If saving fails, the fetched items are sent as they are.
					if(listView.appointmentStore.saveAppointments(listView.confId, memberId, items)){
						msg.obj = listView.appointmentStore.queryAppointments(
								listView.confId, memberId);
					}
					else{
						msg.obj = items;
					}
				}
				else {
					List<AppointmentBean> appointments = listView.appointmentStore.queryAppointments(
							listView.confId, memberId);
					// A failed fetch that has cached rows still reports arg1 = 1 so the screen
					// shows them, and with nothing cached arg1 stays 0 and the handler shows its
					// empty tip.
					if (!StringUtils.isEmpty(appointments)) {
						msg.obj = appointments;
						msg.arg1 = 1;
					}
				}
				
				listView.refreshHelper.sendMessage(msg);					
				// saveLastTime stores getNextUrl's value for the next request, and it runs after
				// the message is sent whether or not the fetch succeeded.
				String lts = pages.getNextUrl();
				listView.saveLastTime(lts);					
			} 
			else if (taskType == 201300001) {
				// arg1 carries addFriend's return value. The handler has no branch for this
				// type, so only its resume check runs.
				msg.arg1 = listView.appointmentSender.addFriend(listView.friendId);
				listView.refreshHelper.sendMessage(msg);
			}
		}
		
		return null;
	}

}
