/*
 * Sends the typed chat text: it hides the keyboard, clears the input box and starts a load task
 * with code 111002 and the text.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalroro.android.common.utils.Logger;

class AppointmentChatSendListener implements View.OnClickListener {

  final AppointmentChat chat;
  final EditText       input;

  AppointmentChatSendListener(AppointmentChat appointmentChat, EditText editText) {
    chat = appointmentChat;
    input = editText;
  }

  @Override
  public void onClick(View v) {
    // The text is read before the box is cleared; empty or null text sends nothing and leaves the
    // keyboard as it is.
    final String content = input.getText().toString();
    if (!TextUtils.isEmpty(content)) {
      Logger.info("发送");
      chat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      input.setText(null);
      Logger.debug(">>>>>>>>>>>>>>> TASK_SEND_CHAT >>>>>>>>>>>>>>>>");
      chat.createLoadTask().execute(Integer.valueOf(111002),content);
    }
  }

}
