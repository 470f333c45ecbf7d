package com.netease.microblog;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plain stand-in for the NetEase (163) Weibo SDK and the NetEase Weibo server behind it, not
 * NetEase's code: everything happens in this process and nothing goes over the network. Each call
 * answers the JSON text the server would: the object asked for, or {"error_code", "error"}.
 * - authorize signs in whatever non-empty account the user typed ({"access_token", "expires_in"
 *   (seconds), "uid", "screen_name"}); the token carries the account and its expiry.
 * - posts, comments and retweets are accepted and echoed back as the new status; the same text
 *   twice in a row from one account is refused (40025).
 * - follows succeed, also of a user already followed.
 * Error codes: 40072 token missing, invalid or expired; 20101 weibo not found.
 */
public final class NeteaseWeibo {
	public static final long EXPIRES_IN = 30L * 24 * 3600;
	private static final String TOKEN_PREFIX = "163-standin.";
	private static final Map<String, String> lastTexts = new HashMap<String, String>();
	private static long nextId = 7000000000L;

	private NeteaseWeibo() {
	}

	public static synchronized String authorize(String account, String password) {
		if (account == null || account.trim().length() == 0) {
			return error(40001, "account is empty");
		}
		String name = account.trim();
		long expires = System.currentTimeMillis() + EXPIRES_IN * 1000;
		return put(put(put(put(new JSONObject(), "access_token", TOKEN_PREFIX + expires + "." + name),
				"expires_in", EXPIRES_IN), "uid", String.valueOf(name.hashCode() & 0x7fffffffL)), "screen_name", name).toString();
	}

	/** statuses/update: the new status. */
	public static synchronized String update(String token, String text, String picPath) {
		String account = signedIn(token);
		if (account == null) {
			return error(40072, "invalid token");
		}
		if (text.equals(lastTexts.get(account))) {
			return error(40025, "repeated text");
		}
		lastTexts.put(account, text);
		return status(account, text, 0);
	}

	/** comments/reply and statuses/retweet: the new status answering weibo id. */
	public static synchronized String reply(String token, String text, long id) {
		String account = signedIn(token);
		if (account == null) {
			return error(40072, "invalid token");
		}
		// Any positive id passes as an existing weibo, unlike the real server, which looks the
		// weibo up; only zero or a negative id gets 20101.
		if (id <= 0) {
			return error(20101, "weibo does not exist");
		}
		return status(account, text, id);
	}

	private static String status(String account, String text, long inReplyTo) {
		JSONObject user = put(new JSONObject(), "screen_name", account);
		JSONObject status = put(put(put(new JSONObject(), "id", nextId++), "text", text),
				"created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
		return put(put(status, "user", user), "in_reply_to_status_id", inReplyTo).toString();
	}

	/** friendships/create by uid, or by screen name when uid is empty. */
	public static synchronized String follow(String token, String uid, String screenName) {
		String account = signedIn(token);
		if (account == null) {
			return error(40072, "invalid token");
		}
		String target = uid != null && uid.length() > 0 ? uid : screenName;
		return put(put(new JSONObject(), "id", target), "screen_name", screenName).toString();
	}

	/** The account a token belongs to, or null when it is missing, not issued here or expired. */
	private static String signedIn(String token) {
		if (token == null || !token.startsWith(TOKEN_PREFIX)) {
			return null;
		}
		String rest = token.substring(TOKEN_PREFIX.length());
		int dot = rest.indexOf('.');
		try {
			return dot > 0 && Long.parseLong(rest.substring(0, dot)) >= System.currentTimeMillis() ? rest.substring(dot + 1) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String error(int code, String message) {
		return put(put(new JSONObject(), "error_code", code), "error", message).toString();
	}

	private static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
