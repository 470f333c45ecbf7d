/*
 * Follows the same pattern as SinaWeiboUtils, but makes NetEase calls with the "access_163" token.
 * Every reply goes through SinaWeiboUtils.answer, so success, code -1 for unreadable or unmappable
 * replies, and the service's own error codes follow the same rules.
 */
package com.dalroro.api.weibo;

import android.content.Context;

import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.api.weibo.bean.Status;
import com.netease.microblog.NeteaseWeibo;

/**
 * NetEase (163) weibo calls with the bound NetEase account ("access_163"). Codes as Sina's: 1 on
 * success, otherwise the error code (40072 authorisation revoked, 40025 repeated text, 20101
 * weibo not found).
 */
public class WyWeiboUtils {

	private static String token(Context context) {
		// An unbound account gives an empty token, never null.
		return WeiboConfig.getInstance(context).getAccessInfo("access_163").getAccessToken();
	}

	public static ResponseData<Status> sendWeibo(Context context, String text, String picPath) {
		return SinaWeiboUtils.answer(NeteaseWeibo.update(token(context), text, picPath), Status.class);
	}

	public static int updateComment(Context context, String weiboId, int commentOri, String text) {
		// weiboId must be a decimal number; Long.parseLong throws before any request otherwise.
		// Only the code of the answer is returned.
		return SinaWeiboUtils.answer(NeteaseWeibo.reply(token(context), text, Long.parseLong(weiboId))).getCode();
	}

	public static ResponseData<Status> repostWeibo(Context context, String weiboId, String text) {
		// This sends through NeteaseWeibo.reply, like updateComment, but maps the answer to a
		// Status.
		return SinaWeiboUtils.answer(NeteaseWeibo.reply(token(context), text, Long.parseLong(weiboId)), Status.class);
	}

	public static int addFriendByUid(Context context, String uid) {
		// Following by uid passes a null screen name, and addFriendByName passes a null uid.
		return SinaWeiboUtils.answer(NeteaseWeibo.follow(token(context), uid, null)).getCode();
	}

	public static int addFriendByName(Context context, String screenName) {
		return SinaWeiboUtils.answer(NeteaseWeibo.follow(token(context), null, screenName)).getCode();
	}
}
