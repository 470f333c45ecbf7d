/*
 * Reads the typed account and password on the UI thread. It calls the sign-in for the view's
 * weiboType in a background task. Back on the UI thread it parses the answer, stores the token
 * with its expiry in WeiboConfig under that type's key, and reports the bind to the view.
 */
package com.dalroro.api.weibo;

import android.os.AsyncTask;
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
 * Signs in to the bind screen's weibo with the account typed, off the UI thread, and stores the
 * token it gets.
 */
class WeiboBindClickListener implements View.OnClickListener {
	final WeiboBindView view;

	WeiboBindClickListener(WeiboBindView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Read before the task starts, since widgets are only touched on the UI thread.
		final String account = view.accountEdit.getText().toString();
		final String password = view.passwordEdit.getText().toString();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays null for any weiboType other than the three handled below.
				String answer = null;
				if (view.weiboType == WeiboUtils.TYPESINA) {
					answer = Weibo.authorize(account, password);
				} else if (view.weiboType == WeiboUtils.TYPETECENT) {
					answer = TencentWeibo.authorize(account, password);
				} else if (view.weiboType == WeiboUtils.TYPE163) {
					answer = NeteaseWeibo.authorize(account, password);
				}
				return answer;
			}

			@Override
			protected void onPostExecute(String answer) {
				JSONObject o = JsonUtils.parse(answer);
				String token = JsonUtils.getString(o, "access_token");
				// A missing or empty token stores nothing and leaves the screen open for another
				// try.
				if (TextUtils.isEmpty(token)) {
					Toast.makeText(view, view.getString(view.getResId("weibo_bind_failed", "string")), Toast.LENGTH_SHORT).show();
					return;
				}
				// expires_in is a lifetime in seconds; WeiboConfig keeps the moment it ends
				long expiresAt = System.currentTimeMillis() + JsonUtils.getLong(o, "expires_in") * 1000;
				// Example: with expires_in 7200 the stored expiry is now plus 7,200,000 ms.
				WeiboConfig.getInstance(view).setAccessInfo(WeiboConfig.getAccessKey(view.weiboType), new AccessInfo(token, expiresAt));
				// The id is taken from "uid" when the answer has it, otherwise from "openid".
				String uid = o.has("uid") ? JsonUtils.getString(o, "uid") : JsonUtils.getString(o, "openid");
				view.bindSucceeded(token, uid);
			}
		}.execute();
	}
}
