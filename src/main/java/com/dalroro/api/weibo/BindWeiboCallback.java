package com.dalroro.api.weibo;

import android.content.Context;

/**
 * Told by the bind screen (WeiboBindView) how binding a weibo account ended.
 */
public interface BindWeiboCallback {

	/**
	 * The account is bound: its access token, token secret (empty where the service has none),
	 * the account's uid and the weibo type (1 Sina, 2 Tencent, 3 NetEase).
	 */
	void callback(Context context, String token, String secret, String uid, int weiboType);

	/**
	 * Binding failed or was cancelled; code is the weibo type.
	 */
	void errorback(Context context, int weiboType);
}
