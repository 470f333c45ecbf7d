/*
 * Sends posts, comments and follows to Tencent weibo with the token stored under access_tecent.
 * Each JSON answer is turned into one int through code, except in sendWeibo, which fills both
 * fields of a SendResult.
 */
package com.dalroro.api.weibo;

import android.content.Context;

import com.dalroro.android.common.bean.SendResult;
import com.dalroro.android.common.utils.JsonUtils;
import com.tencent.weibo.TencentWeibo;

import org.json.JSONObject;

/**
 * Tencent weibo calls with the bound Tencent account ("access_tecent"). They give Tencent's own
 * codes: ret 0 ok, 3 authorisation failed, and for ret 4 (refused) its errcode, e.g. 11 weibo not
 * found, 13 repeated text. WeiboUtils maps them onto the codes of the other services.
 */
public class QWeiboUtils {

	private static String token(Context context) {
		return WeiboConfig.getInstance(context).getAccessInfo("access_tecent").getAccessToken();
	}

	/**
	 * ret, or errcode when ret is 4; -1 for an answer that is not JSON.
	 */
	private static int code(String answer) {
		JSONObject o = JsonUtils.parse(answer);
		if (o == null) {
			return -1;
		}
		int ret = o.optInt("ret", -1);
		// Example: {"ret":0} gives 0 and {"ret":4,"errcode":13} gives 13, while an answer without
		// ret, or ret 4 without errcode, gives -1.
		return ret == 4 ? o.optInt("errcode", -1) : ret;
	}

	/**
	 * Posts text; result gets ret as code and errcode as subCode.
	 */
	public static void sendWeibo(Context context, String text, String picPath, SendResult result) {
		JSONObject o = JsonUtils.parse(TencentWeibo.add(token(context), text, picPath));
		// An answer that is not JSON sets both code and subCode to -1; otherwise errcode is stored
		// whatever ret is.
		result.code = o == null ? -1 : o.optInt("ret", -1);
		result.subCode = o == null ? -1 : o.optInt("errcode", -1);
	}

	public static int updateComment(Context context, String text, long weiboId) {
		return code(TencentWeibo.reply(token(context), text, weiboId));
	}

	public static int repostWeibo(Context context, String text, long weiboId) {
		return code(TencentWeibo.reply(token(context), text, weiboId));
	}

	/**
	 * Follows the account name (or openid when name is empty).
	 */
	public static int addFriend(Context context, String openid, String name) {
		return code(TencentWeibo.follow(token(context), name, openid));
	}
}
