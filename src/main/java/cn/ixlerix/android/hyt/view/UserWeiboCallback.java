package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;

/**
 * Host for the repost and comment input. setResult stores the text and finish reruns the pending
 * action.
 */
class UserWeiboCallback implements ActivityHost {

	final UserWeiboActivity activity;
	
	UserWeiboCallback(UserWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finish() {
		activity.progressTip = activity.getLocalString("requestHandle");
		// Only editType 2 (repost) and 3 (comment) start a task; any other editType does nothing.
		if (activity.editType == 2) {
			activity.showDialogById(1);
			activity.newLoadTask().execute(new Integer[]{Integer.valueOf(2)});
			
		} else if (activity.editType == 3) {
			activity.showDialogById(1);
			activity.newLoadTask().execute(new Integer[]{Integer.valueOf(3)});
			
		}
		
	}

	@Override
	public void quit() { }

	@Override
	public void setResult(Object data) {
		// inputText is never left null: a null result becomes an empty string.
		if (data != null) {
			activity.inputText = data.toString();
		} else {
			activity.inputText = "";
		}		
		
	}

}
