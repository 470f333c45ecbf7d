/*
 * Opens FriendDetailView for the chat's user id with from_key 2, then logs a v_user_info event of
 * type 1 for that id with an empty note.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;

import com.dalroro.report.ReportAgent;

class AppointmentChatUserInfoListener implements View.OnClickListener {

  final AppointmentChat chat;

  AppointmentChatUserInfoListener(AppointmentChat appointmentChat) {
    chat = appointmentChat;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(chat.context, FriendDetailView.class);
    intent.putExtra("id", chat.userId);
    intent.putExtra("from_key", 2);
    chat.context.startActivity(intent);
    
    String note = "";
    ReportAgent.logEventWithType(chat.context, "v_user_info", 1, chat.userId,
        note);
  }

}
