/*
 * Shared state sits in static collections under the class lock. users maps uid to name, statuses
 * holds every post newest first, lastTexts keeps the text each uid last posted, and follows holds
 * strings of the form follower>followed. Tokens are never stored but parsed back by signedIn.
 */
package com.weibo.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for the Sina Weibo Android SDK and the Sina Weibo server behind it, not Sina's
 * code: everything happens in this process and nothing goes over the network. Each call answers
 * the JSON text the server would: the object asked for, or {"error_code", "error"}.
 * - authorize signs in whatever non-empty account the user typed; its uid is derived from the
 *   name. The token carries the uid and its expiry, so it stays valid across restarts.
 * - posts, comments and reposts are accepted and echoed back as the new status; the same text
 *   twice in a row from one account is refused (40025). Weibos posted here form the users'
 *   timelines.
 * - follows succeed, also of a user already followed.
 * Error codes: 40072 token missing, invalid or expired; 40025 repeated text; 20101 weibo not
 * found; 20003 user not found.
 */
public final class Weibo {
	/** Seconds a token lasts. */
	public static final long EXPIRES_IN = 30L * 24 * 3600;
	private static final String TOKEN_PREFIX = "sina-standin.";

	private static final Map<Long, String> users = new HashMap<Long, String>();
	private static final List<JSONObject> statuses = new ArrayList<JSONObject>();
	private static final Map<Long, String> lastTexts = new HashMap<Long, String>();
	private static final Set<String> follows = new HashSet<String>();
	private static long nextId = 3000000000L;

	private Weibo() {
	}

	/**
	 * OAuth sign-in: {"access_token", "expires_in" (seconds), "uid", "screen_name"}.
	 */
	public static synchronized String authorize(String account, String password) {
		// The password is never read, unlike Sina's OAuth sign-in, which refuses a wrong one.
		if (account == null || account.trim().length() == 0) {
			return error(21325, "account is empty");
		}
		String name = account.trim();
		long uid = uidOf(name);
		users.put(uid, name);
		long expires = System.currentTimeMillis() + EXPIRES_IN * 1000;
		return new Answer().put("access_token", TOKEN_PREFIX + uid + "." + expires)
				.put("expires_in", EXPIRES_IN).put("uid", String.valueOf(uid)).put("screen_name", name).text();
	}

	/** statuses/update */
	public static synchronized String update(String token, String text, String picPath) {
		// picPath is ignored, unlike the SDK, which uploads the picture with the post.
		long uid = signedIn(token);
		if (uid <= 0) {
			return error(40072, "invalid token");
		}
		if (text.equals(lastTexts.get(uid))) {
			return error(40025, "repeated weibo text");
		}
		lastTexts.put(uid, text);
		JSONObject status = status(uid, text, null);
		statuses.add(0, status);
		return status.toString();
	}

	/** comments/create: the new comment, with the commented weibo's id. */
	public static synchronized String comment(String token, long id, String text) {
		long uid = signedIn(token);
		if (uid <= 0) {
			return error(40072, "invalid token");
		}
		// Any positive id passes, unlike the Sina server, which answers 20101 for a weibo it does
		// not have.
		if (id <= 0) {
			return error(20101, "target weibo does not exist");
		}
		return new Answer().put("id", nextId++).put("text", text).put("created_at", now())
				.put("user", user(uid)).put("status", new Answer().put("id", id).json).text();
	}

	/** statuses/repost; isComment 1 also comments on the original. */
	public static synchronized String repost(String token, long id, String text, int isComment) {
		long uid = signedIn(token);
		if (uid <= 0) {
			return error(40072, "invalid token");
		}
		if (id <= 0) {
			return error(20101, "target weibo does not exist");
		}
		// isComment is ignored, so no comment is added to the original, as the real repost with
		// isComment 1 would add.
		JSONObject status = status(uid, text, new Answer().put("id", id).json);
		statuses.add(0, status);
		return status.toString();
	}

	/** friendships/create by uid, or by screen name when uid is empty: the followed user. */
	public static synchronized String follow(String token, String uid, String screenName) {
		long me = signedIn(token);
		if (me <= 0) {
			return error(40072, "invalid token");
		}
		long target = target(uid, screenName);
		follows.add(me + ">" + target);
		return user(target).toString();
	}

	/** friendships/show: {"source": {"following"}} */
	public static synchronized String showFriendship(String token, String uid, String screenName) {
		long me = signedIn(token);
		if (me <= 0) {
			return error(40072, "invalid token");
		}
		boolean following = follows.contains(me + ">" + target(uid, screenName));
		return new Answer().put("source", new Answer().put("following", following).json).text();
	}

	/** statuses/user_timeline: {"statuses": [...]}, newest first, page from 1. */
	public static synchronized String userTimeline(String token, String uid, String screenName, int page, int count, long sinceId) {
		// The token is never checked here, unlike Sina's user_timeline, which needs a valid access
		// token.
		long target = target(uid, screenName);
		JSONArray list = new JSONArray();
		int skip = Math.max(0, page - 1) * count;
		for (JSONObject s : statuses) {
			if (s.optJSONObject("user").optLong("id") == target && s.optLong("id") > sinceId && skip-- <= 0
					&& list.length() < count) {
				list.put(s);
			}
		}
		return new Answer().put("statuses", list).text();
	}

	/** users/show */
	public static synchronized String showUser(String token, String uid, String screenName) {
		long target = target(uid, screenName);
		if (!users.containsKey(target)) {
			return error(20003, "user does not exist");
		}
		return user(target).toString();
	}

	/**
	 * The uid a token belongs to, or 0 when it is missing, not issued here or expired.
	 */
	private static long signedIn(String token) {
		if (token == null || !token.startsWith(TOKEN_PREFIX)) {
			return 0;
		}
		String[] parts = token.substring(TOKEN_PREFIX.length()).split("\\.");
		try {
			long uid = Long.parseLong(parts[0]);
			if (Long.parseLong(parts[1]) < System.currentTimeMillis()) {
				return 0;
			}
			if (!users.containsKey(uid)) {
				users.put(uid, String.valueOf(uid));
			}
			return uid;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long uidOf(String name) {
		return 1000000000L + (name.hashCode() & 0x7fffffffL);
	}

	private static long target(String uid, String screenName) {
		if (uid != null && uid.length() > 0) {
			try {
				return Long.parseLong(uid);
			} catch (NumberFormatException e) {
				// a name given as uid
				return uidOf(uid);
			}
		}
		long target = uidOf(screenName == null ? "" : screenName);
		if (screenName != null && !users.containsKey(target)) {
			users.put(target, screenName);
		}
		return target;
	}

	private static JSONObject user(long uid) {
		String name = users.get(uid);
		return new Answer().put("id", uid).put("screen_name", name).put("name", name).put("description", "")
				.put("profile_image_url", "").json;
	}

	private static JSONObject status(long uid, String text, JSONObject retweeted) {
		Answer a = new Answer().put("id", nextId++).put("text", text).put("created_at", now()).put("user", user(uid));
		if (retweeted != null) {
			a.put("retweeted_status", retweeted);
		}
		return a.json;
	}

	private static String now() {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
	}

	private static String error(int code, String message) {
		return new Answer().put("error_code", code).put("error", message).text();
	}

	/** JSONObject whose put cannot fail for these keys. */
	private static class Answer {
		final JSONObject json = new JSONObject();

		Answer put(String key, Object value) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			return this;
		}

		String text() {
			return json.toString();
		}
	}
}
