/*
 * Runs after a microblog account is bound and resumes what the guest info screen was doing. It
 * stores the guest's display name for the bound type in weiboName, then sends a post under that
 * name when bindPending is false, or follows that account when it is true. Errors are ignored.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.api.weibo.WeiboUtils;

class BindWeiboCallbackImpl implements BindWeiboCallback {

	final GuesterInfoView guesterInfoView;

	BindWeiboCallbackImpl(GuesterInfoView guesterInfoView) {
		this.guesterInfoView = guesterInfoView;
	}

	@Override
	public void callback(Context ctx, String appKey, String token,
			String secret, int weiboType) {
		guesterInfoView.weiboName = guesterInfoView.getWeiboDisplayName(guesterInfoView.guest,
				weiboType);
		if (!guesterInfoView.bindPending) {
			Logger.logMessage("weibo 发送微博: 微博名称:"
					+ guesterInfoView.weiboName + " 微博类型:"
					+ weiboType);
			guesterInfoView.sendWeibo(weiboType, guesterInfoView.weiboName);
		} else {
			// The result code is discarded here and no message is posted, so no follow toast is
			// shown on this path.
			WeiboUtils.addFriendByName(ctx, weiboType,
					guesterInfoView.weiboName);
		}
	}

	@Override
	public void errorback(Context arg0, int arg1) {
	}
}
