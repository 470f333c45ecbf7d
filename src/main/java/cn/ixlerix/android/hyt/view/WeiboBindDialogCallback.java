/*
 * Host callback for the bind prompt on the guest info screen. setResult records the microblog
 * type. finish closes the dialog if there is one and starts binding that type with the view's
 * bindCallback. quit shows a not-bound toast.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.WeiboUtils;

class WeiboBindDialogCallback implements ActivityHost {

	int weiboType;
	final GuesterInfoView guesterInfoView;

	WeiboBindDialogCallback(GuesterInfoView guesterInfoView) {
		this.guesterInfoView = guesterInfoView;
		// Type 0 is used if setResult is never called.
		weiboType = 0;
	}

	@Override
	public void quit() {
		ToastUtils.showBottomToast(guesterInfoView.rootActivity, guesterInfoView.getResources()
				.getString(
						guesterInfoView.resHelper.getResourceId("weibo_notbind")));
	}

	@Override
	public void finish() {
		// 重新绑定
		if (guesterInfoView.dialog != null) {
			guesterInfoView.dialog.dismiss();
		}
		WeiboUtils.bindWeibo(guesterInfoView.rootActivity, weiboType,
				guesterInfoView.bindCallback);
	}

	@Override
	public void setResult(Object data) {
		// data must be an Integer, or the cast throws.
		weiboType = (Integer) data;
	}
}
