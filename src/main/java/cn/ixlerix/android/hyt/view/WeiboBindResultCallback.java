/*
 * Resumes the action that was waiting on a bind, chosen by activity.bindState, once binding
 * succeeds. States 3 and 4 open dialog 14. State 1 follows the stored friend and updates the
 * button saved in the static attentionButton. State 2 calls checkBindAndSend. bindState is reset
 * to 0 after a success or an error.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.api.weibo.WeiboUtils;

class WeiboBindResultCallback implements BindWeiboCallback {
	final WeiboWallActivity activity;
	private int bindType;
	
	public WeiboBindResultCallback(WeiboWallActivity activity, int bindType) {
		this.activity = activity;
		this.bindType = bindType;
	}

	@Override
	public void callback(Context context, String nick, String token, String tokenSecret, int weiboType) {
		// 4: comment, 3: repost, 1: add friend, 2: send
		if(activity.bindState == 4||activity.bindState == 3){
			activity.showDialogById(14);
		}else if (activity.bindState == 1){
			// Follows friendUid on the weiboType just bound. Only code 1 counts as success here.
			String result = "" + WeiboUtils.addFriendByUid(activity.activity, weiboType, "" + activity.friendUid, activity.friendName);
			if(Integer.parseInt(result) == 1){
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("attent"))+ activity.friendName+
						activity.getResources().getString(activity.resourceHelper.getResourceId("attentSuccess")));
				// attentionButton was saved by AddFriendClickListener before the bind; it is
				// switched to the followed text and the no-focus background, then the adapter is
				// refreshed.
				WeiboWallActivity.attentionButton.setText(activity.hasAttentionTextId);
				WeiboWallActivity.attentionButton.setFocusable(false);
				WeiboWallActivity.attentionButton.setBackgroundResource(activity.noFocusBgRes);
				activity.weiboAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("attent"))+ activity.friendName+
						activity.getResources().getString(activity.resourceHelper.getResourceId("attentFail")));
			}
		}else if(activity.bindState == 2){
			activity.checkBindAndSend();
		}
		// Reset after every branch so a later bind does not replay this action; any other state
		// only resets.
		activity.bindState = 0;
	}

	@Override
	public void errorback(Context context, int weiboType) {
		activity.bindState = 0;
		if(activity.dialog != null){
			activity.dialog.dismiss();
		}
	}
	
	
}
