/*
 * Receives the text entered for a repost or comment through setResult. On finish it shows a
 * progress dialog, stores that text in activity.inputText and starts the load task with 2002 for
 * editType 3 or 2003 for editType 4, the codes WeiboWallHandler handles; quit does nothing.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;

class PendingRequestCallback implements ActivityHost {
	final WeiboWallActivity activity;
	private String resultText;
	
	PendingRequestCallback(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void finish() {
		activity.dialogContent = activity.getResources().getString(activity.resourceHelper.getResourceId("requestHandle"));
		activity.showDialogById(1);
		// After a successful repost, WeiboWallHandler copies inputText into lastRepostText.
		activity.inputText = resultText;
		// 3: repost, 4: comment
		if(activity.editType == 3){
			activity.createLoadTask().execute(new Integer[]{2002});
		}else if(activity.editType == 4){
			activity.createLoadTask().execute(new Integer[]{2003});
		}
	}

	@Override
	public void quit() {
	}

	@Override
	public void setResult(Object result) {
		if(result != null)
			resultText = result.toString();
		else
			resultText = "";
	}
}
