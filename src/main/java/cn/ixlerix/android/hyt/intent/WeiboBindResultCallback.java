/*
 * Receives the binding outcome: success opens the composer with the bound type and the listener's
 * topic, while failure only dismisses the owner's dialog if it is still showing.
 */
package cn.ixlerix.android.hyt.intent;

import android.content.Context;

import com.dalroro.api.weibo.BindWeiboCallback;

/**
 * 微博绑定完成回调
 *
 */
class WeiboBindResultCallback implements BindWeiboCallback {

	final WeiboBindListener binder;
	
	WeiboBindResultCallback(WeiboBindListener binder){
		this.binder=binder;
	}
	
	@Override
	public void errorback(Context c, int weiboType) {
		if (binder.owner.dialog != null && binder.owner.dialog.isShowing()) {
			binder.owner.dialog.dismiss();
		}
	}

	@Override
	public void callback(Context c, String token, String secret, String uid, int weiboType) {
		binder.owner.openSendWeibo(weiboType, binder.topic, null, null);
	}

}
