/*
 * Wraps Sina weibo calls made with the stored Sina token and turns each raw JSON reply into a
 * ResponseData. Every public method gets the token from WeiboConfig through token(), passes it to
 * a Weibo call, and hands the reply text to answer(). answer() sorts the reply by whether it has
 * an error_code. The typed overload then maps the object onto a bean with JsonUtils. WyWeiboUtils
 * sends its NetEase replies through the same two answer methods, so the codes 1, -1 and the
 * service's own error codes mean the same for both services.
 */
package com.dalroro.api.weibo;

import android.content.Context;

import com.dalroro.android.common.utils.CustomException;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.api.weibo.bean.Paging;
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.api.weibo.bean.User;
import com.weibo.net.Weibo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sina weibo calls with the bound Sina account ("access_sina"). Results carry code 1 on success,
 * otherwise Sina's error code (40072 authorisation revoked, 40025 repeated text, 20101 weibo not
 * found).
 */
public class SinaWeiboUtils {

	private static String token(Context context) {
		// getAccessInfo never returns null, so an unbound account gives an empty token here. The
		// call still goes out, and the service's error code comes back in the result.
		return WeiboConfig.getInstance(context).getAccessInfo("access_sina").getAccessToken();
	}

	/**
	 * The server's answer: code 1 and the answer itself, or its error_code and error.
	 */
	static ResponseData<JSONObject> answer(String text) {
		// Text that JsonUtils cannot parse gives success false, code -1 and no message. For
		// example, {"error_code":40025,"error":"…"} gives code 40025 with that error text. Any
		// other object counts as success with code 1, even an empty one.
		JSONObject o = JsonUtils.parse(text);
		ResponseData<JSONObject> rd = new ResponseData<JSONObject>(false);
		if (o == null) {
			rd.setCode(-1);
		} else if (o.has("error_code")) {
			rd.setCode(o.optInt("error_code"));
			rd.setMessage(o.optString("error"));
		} else {
			rd.setSuccess(true);
			rd.setCode(1);
			rd.setData(o);
		}
		return rd;
	}

	/**
	 * The answer's object as a bean of cls; code -1 when it does not fit.
	 */
	static <T> ResponseData<T> answer(String text, Class<T> cls) {
		// The success flag, code and message are copied before mapping, so a failed answer keeps
		// the service's code. Only a CustomException from toBean replaces the code with -1 and
		// clears success.
		ResponseData<JSONObject> a = answer(text);
		ResponseData<T> rd = new ResponseData<T>(a.isSuccess());
		rd.setCode(a.getCode());
		rd.setMessage(a.getMessage());
		try {
			rd.setData(JsonUtils.toBean(a.getData(), cls));
		} catch (CustomException e) {
			rd.setSuccess(false);
			rd.setCode(-1);
		}
		return rd;
	}

	/**
	 * Posts text; the data is the new Status.
	 */
	public static ResponseData<Status> sendWeibo(Context context, String text, String picPath) {
		return answer(Weibo.update(token(context), text, picPath), Status.class);
	}

	public static int updateComment(Context context, String weiboId, int commentOri, String text) {
		// Long.parseLong throws NumberFormatException for a non-numeric id before any request is
		// made. Only the code of the answer is returned.
		return answer(Weibo.comment(token(context), Long.parseLong(weiboId), text)).getCode();
	}

	public static ResponseData<Status> repostWeibo(Context context, String weiboId, String text) {
		// isComment 0 makes a plain repost with no comment.
		return repostWeibo(context, weiboId, text, 0);
	}

	/**
	 * Reposts weibo weiboId with text; isComment 1 also comments on it. The data is the new Status.
	 */
	public static ResponseData<Status> repostWeibo(Context context, String weiboId, String text, int isComment) {
		return answer(Weibo.repost(token(context), Long.parseLong(weiboId), text, isComment), Status.class);
	}

	public static int addFriendByUid(Context context, String uid) {
		// Following by uid sends a null screen name, and addFriendByName does the reverse.
		return answer(Weibo.follow(token(context), uid, null)).getCode();
	}

	public static int addFriendByName(Context context, String screenName) {
		return answer(Weibo.follow(token(context), null, screenName)).getCode();
	}

	/**
	 * Whether the bound account follows the user uid (or screen name); the data is the answer.
	 */
	public static ResponseData<Boolean> hasFollowed(Context context, String uid, String phoneNum, String screenName) {
		// Only the success flag and the code are copied. The service's message is not carried
		// over.
		ResponseData<JSONObject> a = answer(Weibo.showFriendship(token(context), uid, screenName));
		ResponseData<Boolean> rd = new ResponseData<Boolean>(a.isSuccess());
		rd.setCode(a.getCode());
		JSONObject source = JsonUtils.getJSONObject(a.getData(), "source");
		// The data is true only when the answer holds a "source" object whose "following" is true.
		// A missing source object gives false, so a false result alone does not tell a failure
		// from not following.
		rd.setData(source != null && source.optBoolean("following"));
		return rd;
	}

	public static ResponseData<User> viewUserInfo(Context context, String uid, String screenName) {
		return answer(Weibo.showUser(token(context), uid, screenName), User.class);
	}

	/**
	 * The page of the user's weibos (uid, or screen name when uid is empty); the data is an
	 * ArrayList of Status, newest first.
	 */
	public static ResponseData<List<Status>> viewUserTimeline(Context context, String uid, String screenName, Paging paging, boolean baseApp) {
		// paging must not be null, because its page, count and sinceId are read here.
		ResponseData<JSONObject> a = answer(Weibo.userTimeline(token(context), uid, screenName, paging.getPage(), paging.getCount(), paging.getSinceId()));
		ResponseData<List<Status>> rd = new ResponseData<List<Status>>(a.isSuccess());
		rd.setCode(a.getCode());
		if (a.isSuccess()) {
			try {
				// The statuses are read only after a successful answer; on failure the data stays
				// unset. A CustomException from the mapping turns the result into code -1.
				rd.setData(new ArrayList<Status>(JsonUtils.toList(JsonUtils.getJSONArray(a.getData(), "statuses"), Status.class)));
			} catch (CustomException e) {
				rd.setSuccess(false);
				rd.setCode(-1);
			}
		}
		return rd;
	}
}
