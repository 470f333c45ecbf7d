/*
 * Dispatches clicks on parts of a Weibo status row by comparing the clicked view's id with
 * resource ids. The comment and repost parts fill the activity's dialog fields, then show either
 * dialog 14 or, when no account is bound, dialog 13 with pendingBindAction set. The two image
 * parts open a photo popup for the original picture, and the type argument is unused.
 */
package cn.ixlerix.android.hyt.view;

import android.view.Gravity;
import android.view.View;

import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.stat.StatAgent;

class WeiboItemClickListener implements OnListItemPartClickListener {
	final UserWeiboActivity activity;
	
	WeiboItemClickListener(UserWeiboActivity activity) {
		super();
		this.activity = activity;
	}

	public void onListItemPartClick(final View view, final Object data, final int type) {
		final int viewId = view.getId();
		if (viewId == activity.resources.getViewId("pinglunText")) {
			final Status weiboBean = (Status) data;
			
			// editType 3 marks the comment action here. The repost branch uses 2, and
			// pendingBindAction uses the same numbers.
			activity.statusId = weiboBean.getId();
			activity.dialogTitle = activity.getLocalString("commentTitle");
			activity.editType = 3;
			activity.dialogMessage = "";
			
			if (!WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)) {
				activity.pendingBindAction = 3;
				activity.showDialogById(13);
			} else {
				activity.showDialogById(14);
			}
			
			StatAgent.logEventWithNote(activity.activity, "F_user_weibo_pinglun", "官方微博-微博评论");
			
		} else if (viewId == activity.resources.getViewId("zhuanfaText")) {
			final Status weiboBean = (Status) data;
			
			activity.statusId = weiboBean.getId();
			// Weibo type 2 gets the relayWeibo title, and every other type gets transpondWeibo.
			activity.dialogTitle = activity.weiboType == 2 ? activity.getLocalString("relayWeibo") : activity.getLocalString("transpondWeibo");
			activity.editType = 2;
			activity.dialogMessage = "";
			
			// Only a status that is itself a repost gets a prefilled message. For example, screen
			// name abc with text hi gives //@abc:hi.
			if (weiboBean.getRetweeted_status() != null) {
				activity.dialogMessage = "//@" + weiboBean.getUser().getScreenName() + ":" + weiboBean.getText();
			}
			
			if (WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)) {
				// Repeating the last repost of the same status with the same text shows dialog 15
				// with the onlyOne message. It then returns early, so this click logs no
				// statistic.
				if (activity.lastRepostId == activity.statusId && activity.lastRepostText.equals(activity.dialogMessage)) {
					activity.dialogMessage = activity.getLocalString("onlyOne");
					activity.showDialogById(15);
					return;
				} else {
					activity.showDialogById(14);
				}
			} else {
				activity.pendingBindAction = 2;
				activity.showDialogById(13);
			}
			
			StatAgent.logEventWithNote(activity.activity, "F_user_weibo_zhuanfa", "官方微博-微博转发");
			
		} else if (viewId == activity.resources.getViewId("sourceImage")) {
			StatAgent.logEventWithNote(activity.activity, "F_user_weibo_loadimg", "官方微博-加载大图");
			
			final Status weiboBean = (Status) data;
			if (weiboBean != null) {
				
				// The old reference is dropped without being dismissed. showPhotoPopup must leave
				// a non-null popupWindow, because it is shown centered on parentLayout right
				// after.
				if (activity.popupWindow != null) {
					activity.popupWindow = null;
				}

				// The source image belongs to the reposted status, so its original picture is read
				// from getRetweeted_status().
				final String picUrl = weiboBean.getRetweeted_status().getOriginal_pic();
				
				activity.showPhotoPopup(picUrl);
				activity.popupWindow.showAtLocation(activity.parentLayout, Gravity.CENTER, 0, 0);
			}
		} else if (viewId == activity.resources.getViewId("itemImage")) {
			StatAgent.logEventWithNote(activity.activity, "F_user_weibo_loadimg", "官方微博-加载大图");
			final Status weiboBean = (Status) data;
			
			if (data != null && weiboBean != null) {
				
				if (activity.popupWindow != null) {
					activity.popupWindow = null;
				}

				// The item image is the status's own picture.
				final String picUrl = weiboBean.getOriginal_pic();
				
				activity.showPhotoPopup(picUrl);
				activity.popupWindow.showAtLocation(activity.parentLayout, Gravity.CENTER, 0, 0);
			}
		}
	}
}
