/*
 * Asks for the soft keyboard whenever the view is touched; returning false passes the touch on to
 * the view's own handling.
 */
package cn.ixlerix.android.hyt.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class AppointmentChatTouchListener implements View.OnTouchListener {

  final AppointmentChat chat;

  AppointmentChatTouchListener(AppointmentChat appointmentChat) {
    chat = appointmentChat;
  }

  @Override
  public boolean onTouch(View v, MotionEvent evt) {
    chat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    return false;
  }

}
