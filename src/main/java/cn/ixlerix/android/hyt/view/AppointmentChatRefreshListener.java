/*
 * Ends the pull-to-refresh animation at once and wakes any thread waiting on the chat lock, such
 * as the poll loop, cutting its wait short.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.view.PullToRefreshListView;

class AppointmentChatRefreshListener implements PullToRefreshListView.OnRefreshListener {

  final AppointmentChat chat;

  AppointmentChatRefreshListener(AppointmentChat appointmentChat) {
    chat = appointmentChat;
  }

  @Override
  public void onRefresh() {
    chat.listView.onRefreshDefaultComplete();
    synchronized (chat.lock) {
      chat.lock.notifyAll();
    }
  }

}
