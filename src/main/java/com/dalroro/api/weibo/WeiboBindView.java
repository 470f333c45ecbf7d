/*
 * An activity that looks up its layout, views and strings by name with getIdentifier. It reads the
 * weibo type from the intent and wires the bind button to WeiboBindClickListener. The listener
 * calls bindSucceeded after it has stored the token. Both bindSucceeded and onBackPressed call
 * finish first and only then tell the static callback held in WeiboConfig, so the callback always
 * receives an activity that is already finishing.
 */
package com.dalroro.api.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The bind screen WeiboUtils.bindWeibo starts for the extra "weiboType": the user signs in to
 * that weibo with an account and password (layout bind_weibo_view). On success the token is
 * stored in WeiboConfig (the weibo becomes the default one when none is set yet) and the screen
 * closes reporting to the callback WeiboConfig holds; back reports errorback.
 */
public class WeiboBindView extends Activity {
	/**
	 * 1 to 3 in the order of getWeiboName's names; 0 when the intent has no "weiboType" extra, a
	 * value that none of the listener's branches handles.
	 */
	int weiboType;
	EditText accountEdit;
	EditText passwordEdit;

	/**
	 * An app resource by name, looked up at run time like the app's own screens do.
	 */
	int getResId(String name, String type) {
		// Returns 0 when the app has no resource with that name and type.
		return getResources().getIdentifier(name, type, getPackageName());
	}

	String getWeiboName() {
		String[] names = { "weibo_sina", "weibo_tecent", "weibo_wangyi" };
		// For example, type 2 picks "weibo_tecent". A type outside 1 to 3 puts an empty name into
		// the title.
		return weiboType >= 1 && weiboType <= 3 ? getString(getResId(names[weiboType - 1], "string")) : "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		weiboType = getIntent().getIntExtra("weiboType", 0);
		setContentView(getResId("bind_weibo_view", "layout"));
		((TextView) findViewById(getResId("bindTitleText", "id")))
				.setText(getString(getResId("weibo_bind_title", "string"), getWeiboName()));
		accountEdit = (EditText) findViewById(getResId("bindAccountEdit", "id"));
		passwordEdit = (EditText) findViewById(getResId("bindPasswordEdit", "id"));
		findViewById(getResId("bindBtn", "id")).setOnClickListener(new WeiboBindClickListener(this));
	}

	/**
	 * Tells the callback and closes.
	 */
	void bindSucceeded(String token, String uid) {
		WeiboConfig config = WeiboConfig.getInstance(this);
		// Only the first weibo bound becomes the default. An existing default is kept, and
		// setDefaultWeibo stores just this one type.
		if (config.getDefaultWeiboType() <= 0) {
			config.setDefaultWeibo(weiboType);
		}
		finish();
		BindWeiboCallback callback = config.getCallBack();
		if (callback != null) {
			// The callback receives an empty string as its third argument.
			callback.callback(this, token, "", uid, weiboType);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		BindWeiboCallback callback = WeiboConfig.getInstance(this).getCallBack();
		if (callback != null) {
			// Pressing back reports errorback with the screen's type even when no sign-in was
			// tried.
			callback.errorback(this, weiboType);
		}
	}
}
