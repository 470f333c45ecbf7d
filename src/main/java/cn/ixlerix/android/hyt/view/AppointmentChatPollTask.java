/*
 * Background loop for the chat screen: while polling is on, it may start a load task with code
 * 111003 and then waits on the shared lock.
 */
package cn.ixlerix.android.hyt.view;

class AppointmentChatPollTask implements Runnable {

  final AppointmentChat chat;

  AppointmentChatPollTask(AppointmentChat appointmentChat) {
    chat = appointmentChat;
  }

  @Override
  public void run() {
    while (chat.polling) {
      boolean flag = false;
      synchronized (chat.lock) {
        flag = chat.destroyed;
        // A load starts only if destroyed was false, and destroyed is set true under the same
        // lock.
        if (!flag) {
          chat.destroyed = true;
        }
      }
      if (!flag) {
        chat.createLoadTask().execute(Integer.valueOf(111003));
      }
      if (chat.polling) {
        synchronized (chat.lock) {
          try {
            // When paused, the loop sleeps until notified; otherwise it wakes after at most 10
            // seconds or on notify.
            if (chat.paused) {
              chat.lock.wait();
            } else {
              chat.lock.wait(10000L);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

}
