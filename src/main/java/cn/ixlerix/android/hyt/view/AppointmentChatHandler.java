/*
 * Applies the results of background chat tasks to the chat screen on the handler's thread,
 * switching on msg.what. Type 111001 replaces the list with a first page and starts the poll
 * thread once. Type 111003 appends newer messages and queues them for saving as task 1002, 111004
 * puts older messages at the top, and 111002 adds a message that was just sent. In every branch
 * arg1 == 1 marks success. The 111003 and 111004 branches clear chat.destroyed under chat.lock,
 * and 111002 wakes any thread waiting on that lock.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.AppointmentChatBean;

import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class AppointmentChatHandler extends Handler {
	private final AppointmentChat chat;

	AppointmentChatHandler(AppointmentChat config) {
		this.chat = config;
	}

	@Override
	public void handleMessage(Message msg) {
		int msgType = msg.what;		
		if (msgType == 111001) {
			if (msg.arg1 == 1) {				
				PageModel<AppointmentChatBean> chatsPage = (PageModel<AppointmentChatBean>) msg.obj;
				List<AppointmentChatBean> chats = chatsPage.getItems();
				chat.adapter.clear();
				chat.adapter.addItems(chats);
				// lastPollId takes the id of the page's first item, and the send task later passes
				// it when fetching new messages.
				chat.lastPollId = chats.get(0).id;
				chat.loader.hideLoading(true,null);
			}
			// The polling flag stops a second 111001 result from starting another thread that runs
			// refreshTask, and this check runs even when the load failed.
			if(!chat.polling){
				chat.polling = true;
				Thread pollThread = new Thread(chat.refreshTask);
				pollThread.start();				
			}
		}
		else if(msgType == 111003){
			chat.flushMessages();
			chat.listView.onRefreshDefaultComplete();
			PageModel<AppointmentChatBean> chatsPage = (PageModel<AppointmentChatBean>) msg.obj;
			int errorCode = msg.arg1;

			if (errorCode == 1) {
				List<AppointmentChatBean> chats = chatsPage.getItems();
				int last = chats.size() - 1;
				// The last item's id becomes the new poll point, which treats the page as ordered
				// with the newest message at the end.
				chat.lastPollId = chats.get(last).id;
				chat.adapter.addItems(chats);
				int count = chat.adapter.getCount();
				chat.listView.setSelection(count);
				// Hands the new messages to the send task as type 1002, which saves them through
				// chatService off the main thread.
				chat.createLoadTask().execute(
						1002,chats);
			}

			synchronized (chat.lock) {
				// Clearing the flag under chat.lock lets the next 111004 task, which sets it to
				// true before it fetches, run again.
				chat.destroyed = false;
			}

			chat.loader.hideLoading(true,null);
		}
		else if(msgType == 111004){
			chat.listView.onRefreshDefaultComplete();
			PageModel<AppointmentChatBean> chatsPage = (PageModel<AppointmentChatBean>) msg.obj;
			int errorCode = msg.arg1;
			if (errorCode == 1) {
				List<AppointmentChatBean> chats = chatsPage.getItems();
				if (chats == null || chats.size() < 1) {
					return;
				}
				
				chat.createLoadTask().execute(
						1002, chats);
				int count = chats.size();
				if(count <= 0){
					chat.adapter.notifyDataSetChanged();
					return;
				}
					
				// Older messages go in at index 0, and setSelection(1) sets the list at its second
				// row instead of leaving it at the end.
				chat.adapter.insertItems(chats, 0);
				chat.listView.setSelection(1);
			}

			synchronized (chat.lock) {
				chat.destroyed = false;
			}

			chat.loader.hideLoading(true,null);
		}				
		else if(msgType == 111002){
			if (msg.arg1 == 1) {
				AppointmentChatBean result = (AppointmentChatBean) msg.obj;
				if (result != null) {	
					List<AppointmentChatBean> items = chat.adapter.getItems();
					if(items != null) {
						chat.adapter.addItem(result);
					}
					else {
						List<AppointmentChatBean> messages = new ArrayList<AppointmentChatBean>();
						messages.add(result);
						chat.adapter.setItems(messages);
					}				
					// chat.messages records messages sent from this screen, and the 111003 task
					// skips them when it picks lastPollId.
					chat.messages.add(result);					
				}

				int count = chat.adapter.getCount();
				chat.listView.setSelection(count - 1);
				
				synchronized(chat.lock){
					// Wakes any thread waiting on chat.lock so that it resumes at once.
					chat.lock.notifyAll();					
				}
			} 
			else {
				ToastUtils.showBottomToast(chat.context, "发送失败!");
			}

			chat.loader.hideLoading(true,null);
		}
	}		
}
