/*
 * Bind result callback for UserWeiboActivity. On success it resumes the action stored in
 * pendingBindAction and then starts task 1009; on failure it drops the pending action and
 * dismisses the activity's dialog when one is open.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;

import com.dalroro.api.weibo.BindWeiboCallback;

class UserWeiboBindResultCallback implements BindWeiboCallback {
	final UserWeiboActivity activity;
	public UserWeiboBindResultCallback(UserWeiboActivity activity) {
		super();
		this.activity = activity;
	}
	/**
	 * Resumes the action stored in pendingBindAction: 2 or 3 open dialog 14, and 1 starts task 1
	 * with the bound type. Task 1009 runs in every case.
	 */
	public void callback(Context context, String userName, String nickName, String avatarUrl, int weiboType) {
		if (activity.pendingBindAction == 2 || activity.pendingBindAction == 3) {
			activity.showDialogById(14);
		} else if (activity.pendingBindAction == 1) {
			activity.showDialogById(1);
			activity.newLoadTask().execute(1, weiboType);
		}
		activity.newLoadTask().execute(1009);
		// Cleared last, after the tasks start, so the next bind begins with no pending action.
		activity.pendingBindAction = 0;
	}
	/**
	 * On failure the pending action is cleared so that a later bind does not replay it.
	 */
	public void errorback(Context context, int t) {
		activity.pendingBindAction = 0;
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
