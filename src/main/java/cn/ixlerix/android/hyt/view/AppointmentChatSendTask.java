/*
 * Runs chat network and storage work off the main thread, chosen by the integer in params[0], and
 * reports back through chat.handler with msg.what set to that same type. 111001 loads a first page
 * through chatService, and 111003 and 111004 call getChatMessages with lastPollId or lastSyncId.
 * 1002 saves a list through chatService and sends nothing back, and 111002 sends a text and builds
 * a bean for it. arg1 carries the result code, with 1 meaning success, and the 111004 path uses
 * chat.destroyed under chat.lock so that only one such fetch runs until the handler clears the
 * flag.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AppointmentChatBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.StringUtils;

import java.util.List;

class AppointmentChatSendTask extends AsyncTask<Object, Integer, Object> {

	private final AppointmentChat chat;

	AppointmentChatSendTask(AppointmentChat config) {
		this.chat = config;
	}

	@Override
	protected Object doInBackground(Object... params) {

		Message msg = Message.obtain();

		// With no params the handler gets what = -500, which matches none of its branches.
		if (StringUtils.isEmpty(params)) {
			msg.what = -500;
			chat.handler.sendMessage(msg);
		}
		else {
			int taskType = (Integer) params[0];
			msg.what = taskType;

			if (taskType == 111001) {
				
				PageModel<AppointmentChatBean> pages = chat.chatService.queryChat(chat.lastPollId,chat.userId, chat.pageIndex, chat.pageSize);
				msg.obj = pages;
				// The page index doubles as the status code, and the handler treats 1 as success.
				msg.arg1 = pages.getPageIndex();
				chat.handler.sendMessage(msg);				
			}
			else if (taskType == 111003) {
				
				List<AppointmentChatBean> list = chat.adapter.getItems();
				if (list != null && list.size() > 0) {
					// Scans backward from the last item and stops as soon as lastPollId is
					// positive, skipping items found in chat.messages, which are matched by
					// reference and not by id. For example, with lastPollId at 0 and ids 5, 6, 7
					// where 7 was sent here, 7 leaves it at 0 and 6 sets it to 6, which ends the
					// loop. If lastPollId is already positive, the first pass breaks at once.
					for(int i = list.size() - 1; i >= 0; i--){
						AppointmentChatBean msgItem = list.get(i);
						if (chat.messages.size() > 0) {
							boolean sent = false;
							for (AppointmentChatBean msg2:chat.messages) {
								if (msgItem == msg2){
									sent = true;
								}
							}
							if (!sent) {
								chat.lastPollId = msgItem.id;
							}
						}
						else {	
							chat.lastPollId = msgItem.id;
						}
						if (chat.lastPollId > 0) {
							break;
						}
					}										
				}
				
				if(chat.apiClient == null){
					// The client is created the first time it is needed and kept on chat.
					chat.apiClient = new ApiClient(chat.context);
				}
				
				PageModel<AppointmentChatBean> chatsPage = chat.apiClient.getChatMessages(chat.userId,
							0L, chat.lastPollId, chat.pageSize);
				int refreshState = chatsPage.getPageIndex();
				// On failure obj and arg1 stay unset, so arg1 is 0 and the handler only closes the
				// refresh and loading views.
				if (refreshState == 1) {
					msg.obj = chatsPage;
					msg.arg1 = refreshState;
				}
					
				chat.handler.sendMessage(msg);				
			}
			else if (taskType == 111004) {
				
				boolean destroyed;
				// Reading and setting the flag in one synchronized block keeps two 111004 tasks
				// from both fetching.
				synchronized (chat.lock) {
					destroyed = chat.destroyed;
					if (!destroyed) {
						chat.destroyed = true;
					}
				}
				
				if (!destroyed) {				
					int size = chat.adapter.getCount();
					if (size > 0) {
						AppointmentChatBean msg0 = (AppointmentChatBean) chat.adapter
								.getItem(0);
						// The first shown item's id marks where older messages begin, and with an
						// empty adapter the previous lastSyncId is used again.
						chat.lastSyncId = msg0.id;						
					}
					
					PageModel<AppointmentChatBean> chatsPage = chat.apiClient.getChatMessages(chat.userId, chat.lastSyncId,
							0L, chat.pageSize);

					msg.obj = chatsPage;
					msg.arg1 = chatsPage.getPageIndex();
				}
				else {
					
					// When a fetch is already running, this reports failure, and the handler still
					// resets destroyed after it.
					msg.arg1 = 0;
				}
					
				chat.handler.sendMessage(msg);
			}
			else if (taskType == 1002) {
				List<AppointmentChatBean> list = (List<AppointmentChatBean>) params[1];				
				int saved = chat.chatService.saveChats(list);
				// The saved count is only logged, and type 1002 sends nothing to the handler.
				Logger.error("AppointmentChat", "update db code=" +saved);			
			}	
			else if (taskType == 111002) {
				String content = (String)params[1];
								
				ResponseData<Long> data = chat.apiClient.sendChatMessage(chat.userId, content);
				msg.arg1 = data.getCode();
				if(msg.arg1 == 1){
					long chatId = data.getData();
					// The bean is built here from the returned id, the sent text, the session id
					// as sender and the current time, so the handler can show it without fetching
					// again.
					AppointmentChatBean bean = new AppointmentChatBean();
					bean.id = chatId;
					bean.content = content;						
					bean.fromUid = StringUtils.toLong(SessionData
							.getInstance(chat.context).getSessionId());	
					bean.toUid = chat.userId;
					bean.createDate = DateUtils.format(System.currentTimeMillis(),
							"yyyy-MM-dd HH:mm:ss");
					msg.obj = bean;
				}
				chat.handler.sendMessage(msg);				
			}	
		}

		return null;
	}
}
