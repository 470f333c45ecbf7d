/*
 * Finishes the chat activity when the attached view is clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class AppointmentChatCloseListener implements View.OnClickListener {

  final AppointmentChat chat;

  AppointmentChatCloseListener(AppointmentChat appointmentChat) {
    chat = appointmentChat;
  }

  @Override
  public void onClick(View v) {
    chat.finish();
  }

}
