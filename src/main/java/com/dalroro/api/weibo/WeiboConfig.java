/*
 * A thin wrapper over one private SharedPreferences file. Every getInstance call builds a new
 * object over the same file, so all instances see everything written, and commit() writes each
 * change synchronously. An account is stored as two entries, key + "_token" and key + "_expires",
 * where the key comes from getAccessKey. The default weibo is kept as a comma-separated string of
 * type numbers. The bind callback lives in a static field, so every instance shares it and it
 * stays set until it is replaced.
 */
package com.dalroro.api.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalroro.api.weibo.bean.AccessInfo;

/**
 * The bound weibo accounts, kept in the preferences file "weibo_config": per service
 * ("access_sina", "access_tecent", "access_163") the access token and its expiry, and the
 * default weibo type used to post without asking.
 */
public class WeiboConfig {
	private static final String PREFS = "weibo_config";
	private static final String DEFAULT_WEIBO = "default_weibo";
	/** The callback of the bind screen now running; set by WeiboUtils.bindWeibo. */
	private static BindWeiboCallback callBack;
	private final SharedPreferences prefs;

	private WeiboConfig(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static WeiboConfig getInstance(Context context) {
		// A new wrapper is built on each call, and Android returns the same preferences object for
		// the same file name, so no data is cached here.
		return new WeiboConfig(context);
	}

	/**
	 * The preference key of a weibo type's account, or null for an unknown type.
	 */
	public static String getAccessKey(int weiboType) {
		switch (weiboType) {
		case WeiboUtils.TYPESINA:
			return "access_sina";
		case WeiboUtils.TYPETECENT:
			return "access_tecent";
		case WeiboUtils.TYPE163:
			return "access_163";
		default:
			return null;
		}
	}

	/**
	 * Never null: an account never bound gives an empty token that expired at 0.
	 */
	public AccessInfo getAccessInfo(String key) {
		// For example, the key "access_sina" reads "access_sina_token" and "access_sina_expires".
		return new AccessInfo(prefs.getString(key + "_token", ""), prefs.getLong(key + "_expires", 0));
	}

	public void setAccessInfo(String key, AccessInfo info) {
		// The value stored under _expires is an absolute epoch-millisecond moment, not a lifetime,
		// and isExistWeibo compares it with the clock.
		prefs.edit().putString(key + "_token", info.getAccessToken())
				.putLong(key + "_expires", info.getExpiresIn()).commit();
	}

	/**
	 * Whether the weibo type has a token that has not expired.
	 */
	public boolean isExistWeibo(int weiboType) {
		// An unknown type has no key and so never counts as bound.
		String key = getAccessKey(weiboType);
		if (key == null) {
			return false;
		}
		AccessInfo info = getAccessInfo(key);
		// The comparison includes the end moment: a token whose expiry equals the current
		// millisecond still counts as bound.
		return !TextUtils.isEmpty(info.getAccessToken()) && System.currentTimeMillis() <= info.getExpiresIn();
	}

	public void setDefaultWeibo(int weiboType) {
		// Writes a single type and replaces any list stored before.
		prefs.edit().putString(DEFAULT_WEIBO, String.valueOf(weiboType)).commit();
	}

	/**
	 * The default weibo types as number strings; empty when none is set.
	 */
	public String[] getDefaultWeibo() {
		String types = prefs.getString(DEFAULT_WEIBO, "");
		// For example, "1,3" gives {"1","3"}.
		return TextUtils.isEmpty(types) ? new String[0] : types.split(",");
	}

	/**
	 * The first default weibo type, or 0 when none is set.
	 */
	public int getDefaultWeiboType() {
		String[] types = getDefaultWeibo();
		// Integer.parseInt throws NumberFormatException if the first entry is not a number.
		return types.length > 0 ? Integer.parseInt(types[0]) : 0;
	}

	public void setCallBack(BindWeiboCallback callback) {
		callBack = callback;
	}

	public BindWeiboCallback getCallBack() {
		return callBack;
	}
}
