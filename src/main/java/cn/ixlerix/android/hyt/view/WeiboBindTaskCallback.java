/*
 * Binds the recorded microblog type without a dialog. finish starts binding while holding the
 * view's lock, then dismisses progress. quit does nothing.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.api.weibo.WeiboUtils;

class WeiboBindTaskCallback implements ActivityHost {

	/**
	 * Stays 0 until setResult supplies an Integer; any other type throws there.
	 */
	private int weiboType;
	final GuesterInfoView guesterInfoView;

	WeiboBindTaskCallback(GuesterInfoView guesterInfoView) {
		this.guesterInfoView = guesterInfoView;
	}

	@Override
	public void quit() {

	}

	@Override
	public void finish() {
		// 重新绑定
		synchronized (guesterInfoView.lock) {
			WeiboUtils.bindWeibo(guesterInfoView.rootActivity, weiboType,
					guesterInfoView.bindCallback);
			guesterInfoView.dismissProgress();
		}
	}

	@Override
	public void setResult(Object data) {
		weiboType = (Integer) data;
	}
}
