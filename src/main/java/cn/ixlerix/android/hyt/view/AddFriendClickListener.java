/*
 * Follows a user when a follow button is clicked, unless the button already shows the followed
 * text. With no bound account of activity.weiboType, it stores the button in the static
 * WeiboWallActivity.attentionButton and sets bindState 1, which WeiboBindResultCallback reads to
 * follow after binding. Otherwise an AsyncTask calls the follow API under a progress dialog, and
 * onPostExecute acts on the returned code.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.WeiboUtils;

/**
 * Sends the follow request from onClick and handles its result code here, not through
 * WeiboWallHandler.
 */
class AddFriendClickListener implements View.OnClickListener {
	final WeiboWallActivity activity;
	
	AddFriendClickListener(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Button buttonButton = (Button)v;
		// A button already labelled as followed does nothing; the success branch below sets this
		// same text, so a second click is ignored.
		if(buttonButton.getText().toString().equals(activity.hasAttentionTextId)){
			return;
		}
		activity.friendName = activity.screenName;
		if(!WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)){
			WeiboWallActivity.attentionButton = buttonButton;
			activity.bindState = 1;
			activity.showDialogById(13);
		}else{
			activity.showDialogById(1);
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					// Runs off the UI thread; the follow uses userUid and the name copied from
					// screenName just before.
					return WeiboUtils.addFriendByUid(activity.activity, activity.weiboType, activity.userUid, activity.friendName);
				}

				@Override
				protected void onPostExecute(Integer result) {
					if (activity.dialog != null) {
						activity.dialog.dismiss();
					}
					// 1: done, 40303: already followed
					if(result == 1 || result == 40303){
						ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("attent"))+ activity.friendName+
								activity.getResources().getString(activity.resourceHelper.getResourceId("attentSuccess")));
						buttonButton.setText(activity.hasAttentionTextId);
						buttonButton.setFocusable(false);
						buttonButton.setBackgroundResource(activity.resourceHelper.getDrawableId("weibo_item_btn_nofocus_selector"));
					}else if(result == 40072){
						activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
						WeiboWallActivity.attentionButton = buttonButton;
						activity.bindState = 1;
						activity.showDialogById(13);
						return;
					}else if((""+result).startsWith("401")){
						activity.dialogText = activity.getResources().getString(activity.resourceHelper.getResourceId("authorization_cancel"));
						WeiboWallActivity.attentionButton = buttonButton;
						activity.bindState = 1;
						activity.showDialogById(13);
						return;
					}else{
						ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("attent"))+ activity.friendName+
								activity.getResources().getString(activity.resourceHelper.getResourceId("attentFail")));
					}
					try{
						Long.parseLong(activity.userUid);
					}catch (Exception e) {
					}
					// Logged only on the success and plain-failure paths, since both authorization
					// branches return earlier.
					com.dalroro.report.ReportAgent.logEventWithNote(activity.activity, "F_weibowall_weibo_guanzhu", "微博墙-微博关注操作");
				}
			}.execute();
		}
	}

}
