package com.tencent.weibo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the Tencent Weibo Android SDK and the Tencent Weibo server behind it, not
 * Tencent's code: everything happens in this process and nothing goes over the network. Each call
 * answers the JSON text the server would, {"ret", "errcode", "msg", "data"}:
 * - authorize signs in whatever non-empty account the user typed ({"access_token", "expires_in"
 *   (seconds), "openid", "name"}); the token carries the account and its expiry.
 * - posts, comments and reposts are accepted and echoed back in data (id, time, text); the same
 *   text twice in a row from one account is refused (ret 4, errcode 13).
 * - follows succeed.
 * ret 3: token missing, invalid or expired; ret 4 with errcode 11: the weibo commented on or
 * reposted does not exist.
 */
public final class TencentWeibo {
	public static final long EXPIRES_IN = 30L * 24 * 3600;
	private static final String TOKEN_PREFIX = "tencent-standin.";
	private static final Map<String, String> lastTexts = new HashMap<String, String>();
	private static long nextId = 5000000000L;

	private TencentWeibo() {
	}

	public static synchronized String authorize(String account, String password) {
		if (account == null || account.trim().length() == 0) {
			return answer(1, 0, "account is empty", null);
		}
		String name = account.trim();
		long expires = System.currentTimeMillis() + EXPIRES_IN * 1000;
		JSONObject o = new JSONObject();
		try {
			o.put("access_token", TOKEN_PREFIX + expires + "." + name).put("expires_in", EXPIRES_IN)
					.put("openid", Integer.toHexString(name.hashCode())).put("name", name);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o.toString();
	}

	/** t/add: the new weibo. */
	public static synchronized String add(String token, String text, String picPath) {
		String account = signedIn(token);
		if (account == null) {
			return answer(3, 0, "check sign error", null);
		}
		if (text.equals(lastTexts.get(account))) {
			return answer(4, 13, "repeated text", null);
		}
		lastTexts.put(account, text);
		return created(text);
	}

	/** t/re_add and t/comment: the repost or comment of weibo reId. */
	public static synchronized String reply(String token, String text, long reId) {
		if (signedIn(token) == null) {
			return answer(3, 0, "check sign error", null);
		}
		// Any positive reId counts as an existing weibo, unlike the real server, which looks it
		// up; only zero or below gets errcode 11.
		if (reId <= 0) {
			return answer(4, 11, "source weibo does not exist", null);
		}
		return created(text);
	}

	private static String created(String text) {
		JSONObject data = new JSONObject();
		try {
			data.put("id", String.valueOf(nextId++)).put("time", System.currentTimeMillis() / 1000).put("text", text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return answer(0, 0, "ok", data);
	}

	/** friends/add by account name (or openid). */
	public static synchronized String follow(String token, String name, String openid) {
		if (signedIn(token) == null) {
			return answer(3, 0, "check sign error", null);
		}
		return answer(0, 0, "ok", null);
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

	private static String answer(int ret, int errcode, String msg, JSONObject data) {
		JSONObject o = new JSONObject();
		try {
			o.put("ret", ret).put("errcode", errcode).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o.toString();
	}
}
