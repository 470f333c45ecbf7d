/*
 * Handles taps on the follow button of the user Weibo screen. If the button does not already show
 * the activity's attention label, it either starts the follow task or asks the user to bind an
 * account first.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.Button;

import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.stat.StatAgent;

class FollowClickListener implements View.OnClickListener {
	final UserWeiboActivity activity;
	
	FollowClickListener(UserWeiboActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		final Button button = (Button)view;
		// Kept in a static field that all UserWeiboActivity instances share.
		UserWeiboActivity.sharedButton = button;
		
		if (!button.getText().toString().equals(activity.attentionLabel)) {
			if (WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)) {
				activity.showDialogById(1);
				// The task receives the action code 1 and the weibo type, and dialog 1 is shown
				// before it starts.
				activity.newLoadTask().execute(1, activity.weiboType);
				
				StatAgent.logEventWithNote(activity.activity, "F_user_weibo_guanzhu", "官方微博-微博关注操作");
			} else {
				// Stores action 1 as pending while dialog 13 is shown. WeiboItemClickListener uses
				// 2 and 3 in the same field.
				activity.pendingBindAction = 1;
				activity.showDialogById(13);
			}
		}
	}
}
