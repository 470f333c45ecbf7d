/*
 * Handles a tap on the bind button. It reads the account and password typed into WeiboBindView,
 * authorises with the service that matches view.weiboType, and parses the JSON reply. When the
 * reply carries an access_token, the token and its end time are stored in WeiboConfig under that
 * type's key, and then view.bindSucceeded closes the screen and reports. A reply without a token
 * only shows the failure toast, and the screen stays open for another try.
 */
package com.dalroro.api.weibo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.api.weibo.bean.AccessInfo;
import com.netease.microblog.NeteaseWeibo;
import com.tencent.weibo.TencentWeibo;
import com.weibo.net.Weibo;

import org.json.JSONObject;

/**
 * Signs in to the bind screen's weibo with the account typed and stores the token it gets.
 */
class WeiboBindClickListener implements View.OnClickListener {
	/**
	 * The screen whose fields and weibo type are read, and which receives the outcome.
	 */
	final WeiboBindView view;

	WeiboBindClickListener(WeiboBindView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		String account = view.accountEdit.getText().toString();
		String password = view.passwordEdit.getText().toString();
		String answer = null;
		if (view.weiboType == WeiboUtils.TYPESINA) {
			answer = Weibo.authorize(account, password);
		} else if (view.weiboType == WeiboUtils.TYPETECENT) {
			answer = TencentWeibo.authorize(account, password);
		} else if (view.weiboType == WeiboUtils.TYPE163) {
			answer = NeteaseWeibo.authorize(account, password);
		}
		JSONObject o = JsonUtils.parse(answer);
		String token = JsonUtils.getString(o, "access_token");
		// Both an empty token and a missing token count as a failed sign-in.
		if (TextUtils.isEmpty(token)) {
			Toast.makeText(view, view.getString(view.getResId("weibo_bind_failed", "string")), Toast.LENGTH_SHORT).show();
			return;
		}
		// expires_in is a lifetime in seconds; WeiboConfig keeps the moment it ends
		long expiresAt = System.currentTimeMillis() + JsonUtils.getLong(o, "expires_in") * 1000;
		// expires_in 86400 is stored as the current time plus 86,400,000 ms. The token is saved
		// before bindSucceeded, so the callback and isExistWeibo already see the account.
		WeiboConfig.getInstance(view).setAccessInfo(WeiboConfig.getAccessKey(view.weiboType), new AccessInfo(token, expiresAt));
		// Replies that carry uid use it as the user id; otherwise openid is used.
		String uid = o.has("uid") ? JsonUtils.getString(o, "uid") : JsonUtils.getString(o, "openid");
		view.bindSucceeded(token, uid);
	}
}
