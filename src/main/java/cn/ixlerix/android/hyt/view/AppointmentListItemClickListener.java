/*
 * Handles taps on appointment rows: with no session id it opens login, and otherwise it opens the
 * chat screen for the tapped bean. The chat opens when noDestineType is set or the bean's type is
 * 2. When noDestineType is set it also runs load task 201300001 to add the tapped user as a friend
 * and then clears the flag, so that path runs once. A report event is logged for every tap by a
 * signed-in user.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.report.ReportAgent;

/**
 * @Title: AppointmentListItemClickListener.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 列表项点击事件监听
 *
 */
class AppointmentListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final AppointmentListView listView;
	
	AppointmentListItemClickListener(AppointmentListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		String memberId = SessionData.getInstance(listView.context)
				.getSessionId();
		if (TextUtils.isEmpty(memberId)) {
			new IntentOpener(listView.context).openLogin(1004);
		} else {			
			AppointmentBean bean = (AppointmentBean)arg0.getAdapter().getItem(position);
			if(listView.noDestineType) {
				if(!StringUtils.isEmpty(Long.valueOf(bean.id))){
					// friendId is read by the load task on its background thread, so it is set
					// before execute.
					listView.friendId = bean.id;
					listView.createLoadTask().execute(
							Integer.valueOf(201300001));
				}
				Intent intent = new Intent();
				intent.setClass(listView.context, AppointmentChat.class);
				intent.putExtra("from_user_id", bean.id);
				intent.putExtra("from_user_name", bean.name);
				intent.putExtra("from_user_avator", bean.avator);
				listView.context.startActivity(intent);
				// With the flag cleared, later taps open the chat only for rows of type 2.
				listView.noDestineType = false;
			}
			else {
				if (bean.type == 2) {
					Intent intent = new Intent();
					intent.setClass(listView.context, AppointmentChat.class);
					intent.putExtra("from_user_id", bean.id);
					intent.putExtra("from_user_name", bean.name);
					intent.putExtra("from_user_avator",
							bean.avator);
					listView.context.startActivity(intent);
				}
			}
			
			// Logged whether or not a chat screen was opened.
			ReportAgent.logEventWithType(listView.context,"v_destine",1,bean.id,"");		
		}			

	}

}
