/*
 * ActivityHost callback. On finish it dismisses any open dialog and starts weibo binding for the
 * activity's weiboType, reporting to UserWeiboBindResultCallback. quit shows a not-bound toast,
 * and a non-null result replaces weiboType.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.api.weibo.WeiboUtils;

class UserWeiboBindCallback implements ActivityHost {

	final UserWeiboActivity activity;
	
	UserWeiboBindCallback(UserWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finish() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		WeiboUtils.bindWeibo(activity.activity, activity.weiboType, 
				new UserWeiboBindResultCallback(activity));
		
	}

	@Override
	public void quit() {
		activity.showToast(activity.getLocalString("weibo_notbind"));
		
	}

	@Override
	public void setResult(Object data) {
		if (data != null) {
			activity.weiboType = (Integer) data;
		}
		
	}

}
