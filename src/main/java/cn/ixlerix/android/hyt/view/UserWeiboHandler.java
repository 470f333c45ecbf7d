/*
 * Applies the results UserWeiboTask posts for UserWeiboActivity on the handler's thread. These
 * cover timeline loads (1007 cached, 1002, 1005, 1006, 1008), the follow state (1009), and the
 * results of follow (1), repost (2) and comment (3). Timeline messages take the first status's id
 * as maxWid and bind the header from that status's user, falling back to the activity's own names
 * and avatar. Authorization failures store the interrupted action and open dialog 13. Every branch
 * except 1009 and those authorization returns ends by dismissing the activity dialog.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.api.weibo.bean.User;

import java.util.ArrayList;

class UserWeiboHandler extends Handler {

	final UserWeiboActivity activity;
	
	UserWeiboHandler(UserWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {		
		
		if (msg.what == 1007) {
			
			ArrayList<Status> list = (ArrayList<Status>) msg.obj;
			// The task sets arg1 to 1007 for cache reads. The header is rebound only from a
			// non-empty list, but appendList and setLoadResult still run with whatever list
			// arrived.
			if (msg.arg1 == 1007 
					&& list != null && list.size() > 0) {
				
				Status status = list.get(0);					
				activity.maxWid = status.getId();
				
				User user = status.getUser();	
				if (user != null) {
					activity.bindUserInfo(user.getScreenName(), user.getProfileImageUrl());					
				} else {
					// Fallback name: a single space by default, displayName when set, and
					// screenName wins over both when it is non-null.
					String name = " ";
					if (activity.displayName != null) {
						name = activity.displayName;
					}
					if (activity.screenName != null) {
						name = activity.screenName;
					}
					activity.bindUserInfo(name, activity.avatarUrl);
				}
				
			}
			activity.appendList(list, 1007);	
			activity.setLoadResult(true, "");
			
		} else if (msg.what == 1002) {
			
			PageModel<Status> weiboList = (PageModel<Status>) msg.obj;
			// Outside the first-load path (arg1 1007), a model whose page index is not 1 moves
			// page back by one, undoing the increment UserWeiboTask makes before a next-page
			// request.
			if (msg.arg1 != 1007 && weiboList.getPageIndex() != 1) {
				activity.page -= 1;
			}
			
			// extractStatuses receives this message's code; the list is then appended as 1007 on
			// the first-load path and as 1003 otherwise.
			ArrayList<Status> list = activity.extractStatuses(weiboList, 1002);
			if (msg.arg1 == 1007) {
				if (list != null && list.size() > 0) {
					Status status = list.get(0);
					
			        activity.maxWid = status.getId();
			        User user = status.getUser();	
			        if (user != null) {
						activity.bindUserInfo(user.getScreenName(), user.getProfileImageUrl());					
					} else {
						String name = " ";
						if (activity.displayName != null) {
							name = activity.displayName;
						}
						if (activity.screenName != null) {
							name = activity.screenName;
						}
						activity.bindUserInfo(name, activity.avatarUrl);
					}
				}
				activity.appendList(list, 1007);
			} else {
				activity.appendList(list, 1003);
			}
			
		} else if (msg.what == 1005) {
			
			PageModel<Status> weiboList = (PageModel<Status>) msg.obj;
			ArrayList<Status> list = activity.extractStatuses(weiboList, 1005);
			if (list != null && list.size() > 0) {
					
				Status status = list.get(0);				
				User user = status.getUser();
				
				if (user != null) {							
					activity.bindUserInfo(user.getScreenName(), user.getProfileImageUrl());
				} else {
					String name = " ";
					if (activity.displayName != null) {
						name = activity.displayName;
					}
					if (activity.screenName != null) {
						name = activity.screenName;
					}
					activity.bindUserInfo(name, activity.avatarUrl);
				}
				
				activity.maxWid = status.getId();
				
				// When more pages exist, paging restarts: page goes to 1, the next-page marker
				// comes from getPrevUrl, and the adapter is emptied so appendList below replaces
				// the old list instead of adding to it.
				if (weiboList.hasMore()) {
					
					activity.page = 1;			
					activity.lastTimeString = weiboList.getPrevUrl();			
					activity.weiboAdapter.clearStatuses();
					
				}	
				
			}
			
			activity.appendList(list, 1005);
			
		} else if (msg.what == 1006) {
			
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}				
			activity.setLoadResult(true, "");
			
		} else if (msg.what == 1008) {
			
			// obj is the Boolean sent by the next-page request: true when activity.hasData was set
			// during it, false when a non-first page was returned without it; only false shows the
			// failure toast.
			boolean hasSetView = (Boolean) msg.obj;
			if (!hasSetView) {
				activity.showToast(activity.getLocalString("loadMoreDataFail"));
			}				
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			} 
			
		} else if (msg.what == 1009) {
			
			// The follow state goes straight to setupAttentionButton, and returning here skips the
			// dialog dismissal at the end.
			int attention = (Integer) msg.obj;
			activity.setupAttentionButton(attention);
			return;
			
		} else if (msg.what == 4) {
			
			// A non-null obj replaces progressTip before it is both shown as a toast and passed as
			// the failure text to setLoadResult.
			if (msg.obj != null) {
				activity.progressTip = msg.obj.toString();
			}
			activity.showToast(activity.progressTip);
			activity.setLoadResult(false, activity.progressTip);
			
		} else if (msg.what == 1) {
			
			int statusCode = (Integer) msg.obj;
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			
			// Codes 1 and 40303 both count as followed; the shared button then shows
			// attentionLabel, stops taking focus and gets the no-focus background.
			if (statusCode == 1 || statusCode == 40303) {
				activity.showToast(activity.getLocalString("attent") 
						+ activity.screenName + activity.getLocalString("attentSuccess"));

				if (UserWeiboActivity.sharedButton != null) {
					UserWeiboActivity.sharedButton.setText(activity.attentionLabel);
					UserWeiboActivity.sharedButton.setFocusable(false);							
					UserWeiboActivity.sharedButton.setBackgroundResource(activity.resources.getDrawableId("weibo_item_btn_nofocus_selector"));
				}
				
			} else if (statusCode == 40072) {
				// 40072, and any code whose digits start with "401" (for example 401 or 40105),
				// opens dialog 13. pendingBindAction records the interrupted action: 1 follow, 2 repost, 3
				// comment.
				activity.bindMessage = activity.getLocalString("authorization_cancel");
				activity.pendingBindAction = 1;
				activity.showDialogById(13);
				return;
				
			} else if (("" + statusCode).startsWith("401")) {
				
				activity.bindMessage = activity.getLocalString("authorization_cancel");
				activity.pendingBindAction = 1;
				activity.showDialogById(13);
				return;
				
			} else {
				activity.showToast(activity.getLocalString("attent") 
						+ activity.screenName + activity.getLocalString("attentFail"));
			}
			
		} else if (msg.what == 2) {
			
			// statusCode is the int result of WeiboUtils.repostWeibo, boxed into obj by
			// UserWeiboTask.
			int statusCode = (Integer) msg.obj;				
			if (statusCode == 1) {
				
				// On success statusId and inputText are copied to lastRepostId and lastRepostText before the
				// reset below clears statusId.
				activity.lastRepostId = activity.statusId;
				activity.lastRepostText = activity.inputText;
				activity.showToast(activity.getLocalString("transpondSuccess"));
				
			} else if (statusCode == WeiboUtils.WEIBO_NOT_EXIST) {
				ToastUtils.showBottomToast(activity.activity, activity.getLocalString("weibo_notExist"));
				
			} else if (statusCode == 40072) {
				
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				// Authorization failures return before the reset at the end, so editType and statusId
				// are kept. UserWeiboCallback reruns the action based on editType.
				activity.pendingBindAction = 2;
				activity.bindMessage = activity.getLocalString("authorization_cancel");
				activity.showDialogById(13);
				return;
				
			} else if (("" + statusCode).startsWith("401")) {
				
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				activity.pendingBindAction = 2;
				activity.bindMessage = activity.getLocalString("authorization_cancel");
				activity.showDialogById(13);
				return;
				
			} else {
				activity.showToast(activity.getLocalString("transpondFail"));
			}
			
			// editType 0 makes a later UserWeiboCallback.finish do nothing, so the repost is not sent
			// twice.
			activity.editType = 0;
			activity.dialogTitle = "";
			activity.dialogMessage = "";
			activity.statusId = 0L;
			
		} else if (msg.what == 3) {
			
			int statusCode = (Integer) msg.obj;
			if (statusCode == 1) {
				activity.showToast(activity.getLocalString("commentSuccess"));
				
			} else if (statusCode == WeiboUtils.WEIBO_NOT_EXIST) {
				ToastUtils.showBottomToast(activity.activity, activity.getLocalString("weibo_notExist"));
				
			} else if (statusCode == 40072) {
				
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				// The comment branch works like the repost one: pendingBindAction 3 and an early
				// return keep editType, statusId and inputText for a rerun.
				activity.pendingBindAction = 3;
				activity.bindMessage = activity.getLocalString("authorization_cancel");
				activity.showDialogById(13);
				return;
				
			} else if (("" + statusCode).startsWith("401")) {
				
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				activity.pendingBindAction = 3;
				activity.bindMessage = activity.getLocalString("authorization_cancel");
				activity.showDialogById(13);
				return;
				
			} else {
				activity.showToast(activity.getLocalString("commentFail"));
			}
			
			// This is the same reset as after a repost, so a later callback finish starts nothing;
			// lastRepostId and lastRepostText are set only by the repost branch.
			activity.editType = 0;
			activity.dialogTitle = "";
			activity.dialogMessage = "";
			activity.statusId = 0L;
			
		}
		
		// Shared exit reached by every branch that did not return early, so the progress dialog
		// closes once the result has been applied.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		
	}

}
