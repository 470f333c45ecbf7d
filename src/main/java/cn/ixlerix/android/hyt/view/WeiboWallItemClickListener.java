/*
 * Handles taps on the comment, repost, follow and image parts of a weibo wall row by writing the
 * request into fields of the WeiboWallActivity and then opening one of its dialogs or tasks. If
 * the needed weibo is not bound, bindState and dialogContent are set and a bind prompt opens
 * instead: dialog 2 for comment and repost, dialog 13 for follow. Otherwise dialog 14 edits the
 * text, or task 2001 sends the follow. Image parts open a popup with the full picture.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.api.weibo.bean.WeiboBean;

/**
 * Routes taps on parts of a list row by view id. object must be a WeiboBean.
 */
class WeiboWallItemClickListener implements OnListItemPartClickListener{
	final WeiboWallActivity activity;
	
	WeiboWallItemClickListener(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onListItemPartClick(View part, Object object, int position) {
		// A row object of any other type throws ClassCastException here.
		WeiboBean weiboBean = (WeiboBean)object;
		
		// For comment and repost, the bind check uses the row's weibo type. For follow, it uses
		// activity.weiboType.
		activity.itemWeiboType = weiboBean.weiboType;

		int partId = part.getId();
		if (partId == activity.commentTextId) {
			// sourceId holds the row's sourceid, the target of the comment or repost.
			activity.sourceId = weiboBean.sourceid;
			activity.dialogTitle = activity.getResources().getString(activity.resourceHelper.getResourceId("commentTitle"));
			// editType tells the edit dialog what to send: 4 here for a comment, 3 below for a
			// repost.
			activity.editType = 4;
			activity.dialogMessage = "";
			if(!WeiboUtils.hasBindWeibo(activity.activity, activity.itemWeiboType)){
				activity.bindState = 4;
				String bindWeiboTypeName = activity.getWeiboTypeName(activity.itemWeiboType);
				// The prompt joins the not_bind text, the weibo type name and the not_bind_isBing
				// text with no separator.
				activity.dialogContent = activity.getResources().getString(activity.resourceHelper.getResourceId("not_bind"))+bindWeiboTypeName
						+activity.getResources().getString(activity.resourceHelper.getResourceId("not_bind_isBing"));
				// After binding, bindState 4 makes WeiboBindResultCallback open dialog 14 for the
				// comment.
				activity.showDialogById(2);
			}else{
				activity.showDialogById(14);	
			}
			com.dalroro.report.ReportAgent.logEvent(activity.activity, "F_weibowall_pinglun");
		} else if(partId == activity.repostTextId) {
			activity.sourceId = weiboBean.sourceid;
			// The title uses relayWeibo only when the activity's weiboType is 2, whatever the
			// row's own type.
			activity.dialogTitle = activity.weiboType == 2 ? activity.getResources().getString(activity.resourceHelper.getResourceId("relayWeibo")):
				activity.getResources().getString(activity.resourceHelper.getResourceId("transpondWeibo"));
			activity.editType = 3;
			// Cleared first, so a repost of an original post starts with empty text.
			activity.dialogMessage = "";
			if (weiboBean.retweetedStatus != null){
				// Reposting a repost prefills "//@nick:text" from this row. For example, nick "a"
				// and text "b" give "//@a:b".
				activity.dialogMessage = "//@"+weiboBean.weiboUser.nick+":"+weiboBean.text;
			}

			if(!WeiboUtils.hasBindWeibo(activity.activity, activity.itemWeiboType)){
				activity.bindState = 3;
				String bindWeiboTypeName = activity.getWeiboTypeName(activity.itemWeiboType);
				activity.dialogContent = activity.getResources().getString(activity.resourceHelper.getResourceId("not_bind"))+bindWeiboTypeName
						+activity.getResources().getString(activity.resourceHelper.getResourceId("not_bind_isBing"));
				activity.showDialogById(2);
			}else{
				// the same repost was already sent
				if(activity.lastRepostId == activity.sourceId
					&& activity.lastRepostText.equals(activity.dialogMessage)){
					// It is a repeat only when both the source id and the prefilled text equal the
					// last successful repost.
					activity.dialogContent = activity.getResources().getString(activity.resourceHelper.getResourceId("onlyOne"));
					// Dialog 15 shows the onlyOne text, and the early return skips the repost
					// event below.
					activity.showDialogById(15);
					return;
				}
				activity.showDialogById(14);
			}
			// The repost is logged under the same event name as the comment.
			com.dalroro.report.ReportAgent.logEvent(activity.activity, "F_weibowall_pinglun");
		} else if(partId == activity.friendButtonId){
			//点击了加为好友按钮
			com.dalroro.report.ReportAgent.logEvent(activity.activity, "F_weibowall_friend");
			// This field is static and shared. Later result callbacks restyle this button.
			WeiboWallActivity.attentionButton = (Button)part;
			// A button already showing the followed label is ignored.
			if(WeiboWallActivity.attentionButton.getText().toString().equals(activity.hasAttentionTextId)){
				// The button text is compared with the string in activity.hasAttentionTextId; a
				// match ends the tap here.
				return;
			}
			
			activity.userBean = weiboBean.weiboUser;
			activity.friendUid = weiboBean.weiboUser.uid;
			// Type 1 shows the nick. Other types show the username.
			activity.friendName = activity.weiboType == 1 ? weiboBean.weiboUser.nick : weiboBean.weiboUser.username;
			if(!WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)){
				// bindState 1 records that the bind prompt was opened for a follow.
				activity.bindState = 1;
				activity.showDialogById(13);
			}else{
				SharedPreferences data = activity.activity.getSharedPreferences("hyt", Context.MODE_PRIVATE);
				String suid = data.getString("suid", "");
				
				// The user cannot follow themself. Both ids must be non-empty and equal for the
				// refusal.
				if(!TextUtils.isEmpty(activity.friendUid) &&!TextUtils.isEmpty(suid) && activity.friendUid.equals(suid)){
					ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("notAttentYouself")));
					return;
				}
				activity.dialogContent = activity.getResources().getString(activity.resourceHelper.getResourceId("requestHandle"));
				// Dialog 1 shows the requestHandle text while the follow task runs.
				activity.showDialogById(1);
				
				// The result arrives in WeiboWallHandler as 2001.
				activity.createLoadTask().execute(new Integer[]{2001});
			}
		}else if(partId == activity.sourceImageId){
			com.dalroro.report.ReportAgent.logEvent(activity.activity, "F_weibowall_bigImage");
			if(weiboBean != null){
				if(activity.imagePopup != null){
					// The old popup reference is dropped first, so the popup shown below is the
					// one showImagePopup sets.
					activity.imagePopup = null;
				}
				// showImagePopup must set imagePopup, or the next line throws.
				activity.showImagePopup(weiboBean.retweetedStatus.originalPic);
				activity.imagePopup.showAtLocation(activity.parentLayout, Gravity.CENTER, 0, 0);
			}
		}else if(partId == activity.itemImageId){
			com.dalroro.report.ReportAgent.logEvent(activity.activity, "F_weibowall_bigImage");
			if(object != null && weiboBean != null){
				if(activity.imagePopup != null){
					activity.imagePopup = null;
				}
				// The row's own picture, used for the item image part.
				activity.showImagePopup(weiboBean.originalPic);
				activity.imagePopup.showAtLocation(activity.parentLayout, Gravity.CENTER, 0, 0);
			}
		}
	}
}
