/*
 * Acts on the answer to a bind prompt. finish dismisses the current dialog, starts binding
 * activity.weiboType with a WeiboBindResultCallback that resumes the pending action, and logs the
 * event with the type as its note; quit only shows a not-bound toast.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.WeiboUtils;

class WeiboBindListener implements ActivityHost {
	final WeiboWallActivity activity;
	
	WeiboBindListener(WeiboWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void finish() {
		if(activity.dialog !=null){
			activity.dialog.dismiss();
		}
		WeiboUtils.bindWeibo(activity.activity, activity.weiboType, new WeiboBindResultCallback(activity, activity.weiboType));
		com.dalroro.report.ReportAgent.logEventWithNote(activity.activity, "F_weibowall_binding", activity.weiboType+"");
	}

	@Override
	public void quit() {
		ToastUtils.showBottomToast(activity.activity, activity.getResources().getString(activity.resourceHelper.getResourceId("weibo_notbind")));
	}

	@Override
	public void setResult(Object result) {
		
	}
}
