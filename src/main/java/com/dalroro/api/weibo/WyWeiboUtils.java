package com.dalroro.api.weibo;

import android.content.Context;

import com.dalroro.android.common.utils.CustomException;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.api.weibo.bean.Status;
import com.netease.microblog.NeteaseWeibo;

import org.json.JSONObject;

/**
 * NetEase (163) weibo calls with the bound NetEase account ("access_163"). Codes as Sina's: 1 on
 * success, otherwise the error code (40072 authorisation revoked, 40025 repeated text, 20101
 * weibo not found).
 */
public class WyWeiboUtils {

	private static String token(Context context) {
		return WeiboConfig.getInstance(context).getAccessInfo("access_163").getAccessToken();
	}

	/**
	 * Code 1 with the new Status, or the answer's error_code.
	 */
	private static ResponseData<Status> answer(String text) {
		JSONObject o = JsonUtils.parse(text);
		ResponseData<Status> rd = new ResponseData<Status>(false);
		if (o == null) {
			rd.setCode(-1);
		} else if (o.has("error_code")) {
			rd.setCode(o.optInt("error_code"));
			rd.setMessage(o.optString("error"));
		} else {
			rd.setSuccess(true);
			rd.setCode(1);
			try {
				rd.setData(JsonUtils.toBean(o, Status.class));
			} catch (CustomException e) {
				// a followed user is no status; only the code counts there
			}
		}
		return rd;
	}

	public static ResponseData<Status> sendWeibo(Context context, String text, String picPath) {
		return answer(NeteaseWeibo.update(token(context), text, picPath));
	}

	public static int updateComment(Context context, String weiboId, int commentOri, String text) {
		return answer(NeteaseWeibo.reply(token(context), text, Long.parseLong(weiboId))).getCode();
	}

	public static ResponseData<Status> repostWeibo(Context context, String weiboId, String text) {
		return answer(NeteaseWeibo.reply(token(context), text, Long.parseLong(weiboId)));
	}

	public static int addFriendByUid(Context context, String uid) {
		return answer(NeteaseWeibo.follow(token(context), uid, null)).getCode();
	}

	public static int addFriendByName(Context context, String screenName) {
		return answer(NeteaseWeibo.follow(token(context), null, screenName)).getCode();
	}
}
