/*
 * Receives the message dialog's results. The picked weibo type arrives through setResult, and ok
 * calls finish, which starts the bind. The bind's success callback is then passed on to the owning
 * screen.
 */
package cn.ixlerix.android.hyt;

import android.content.Context;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.api.weibo.WeiboUtils;

/**
 * Host of BaseActivity's message dialog: the weibo picked in the choice dialog is bound on ok,
 * and a successful bind goes on to the screen's onBindSucceeded.
 */
class WeiboBindHost implements ActivityHost, BindWeiboCallback {
	final BaseActivity activity;
	/**
	 * Stays 0 until setResult receives an Integer; finish binds only when the value is positive.
	 */
	int weiboType;

	WeiboBindHost(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setResult(Object result) {
		// Results of other types are ignored and leave the previous pick in place.
		if (result instanceof Integer) {
			weiboType = (Integer) result;
		}
	}

	/**
	 * Ok: binds the picked weibo; without a pick there is nothing to bind.
	 */
	@Override
	public void finish() {
		if (weiboType > 0) {
			WeiboUtils.bindWeibo(activity, weiboType, this);
		}
	}

	@Override
	public void quit() {
	}

	@Override
	public void callback(Context context, String token, String secret, String uid, int weiboType) {
		activity.onBindSucceeded(context, token, secret, uid, weiboType);
	}

	@Override
	public void errorback(Context context, int weiboType) {
	}
}
