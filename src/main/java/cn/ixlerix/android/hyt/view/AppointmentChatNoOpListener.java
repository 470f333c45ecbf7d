/*
 * A click listener that does nothing, so clicks on its view have no effect.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class AppointmentChatNoOpListener implements View.OnClickListener {

  final AppointmentChat chat;

  AppointmentChatNoOpListener(AppointmentChat appointmentChat) {
    chat = appointmentChat;
  }

  @Override
  public void onClick(View v) {
  }

}
