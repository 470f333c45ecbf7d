/*
 * Wraps the Sina, Tencent and 163 weibo clients behind one set of static calls, chosen by the
 * TYPESINA, TYPETECENT and TYPE163 constants. Sina and 163 result codes pass through unchanged,
 * while Tencent codes are mapped onto the same numbers: 1 for success, 401, WEIBO_NOT_EXIST or
 * 40025 for known failures, and -1 for the rest. Every call catches exceptions and returns -1 or
 * -500 instead of throwing. The bind callback and listener are static fields, so one value is
 * shared by the whole process, and each new bind replaces the last.
 */
package com.dalroro.api.weibo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalroro.android.common.bean.SendResult;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.api.weibo.bean.AccessInfo;
import com.dalroro.api.weibo.bean.Paging;
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.api.weibo.bean.User;
import com.weibo.net.y;

import java.util.ArrayList;
import java.util.List;

public class WeiboUtils {

	public static final int TYPESINA = 1;
	public static final int TYPETECENT = 2;
	public static final int TYPE163 = 3;
	
	
	/**
	 * Returned by updateComment and repostWeibo when the Tencent client answers 11.
	 */
	public static final int WEIBO_NOT_EXIST=20101;//微博不存在
	public final static int QQ_WEIBO_ADDFRIEND = 80103;
	
	/** 绑定微博监听器 */
	private static BindWeiboCallback mCallback;
	/**
	 * Held only through the getter and setter below; no method in this class reads it.
	 */
	private static y weiboListener;
	
	public static y getWeiboListener() {
		return weiboListener;
	}

	public static void setWeiboListener(y weiboListener) {
		WeiboUtils.weiboListener = weiboListener;
	}

	/**
	 * 绑定微博
	 * @param context：当前activity，用于获取应用程序上下文
	 * @param weiboType：微博类型
	 * @param bindCallback：绑定微博回调函数
	 */
	public static void bindWeibo(Context context,int weiboType,BindWeiboCallback bindCallback){
		// The callback is stored here and in the WeiboConfig singleton before the bind screen is
		// started, so it is already in place when that activity begins.
		mCallback = bindCallback;
		WeiboConfig.getInstance(context).setCallBack(mCallback);
		Intent intent = new Intent(context, WeiboBindView.class);
		// The bind screen reads the type under the key "weiboType", which differs from the
		// "weibo_type" key used by sendWeiboView.
		intent.putExtra("weiboType", weiboType);
		context.startActivity(intent);
	}
	
	public static BindWeiboCallback getCallback() {
		return mCallback;
	}

	public static void setCallback(BindWeiboCallback callback) {
		WeiboUtils.mCallback = callback;
	}
	
	public static boolean hasBindWeibo(Context context,int weiboType){
		// Starts true and is cleared by any failed check, so an unknown weiboType reports not
		// bound.
		boolean bRet = true;
		WeiboConfig weiboConfig = WeiboConfig.getInstance(context);
		Logger.log("WeiboUtils", "weibotype="+weiboType);
		switch (weiboType) {
			case WeiboUtils.TYPESINA:
				AccessInfo access = weiboConfig.getAccessInfo("access_sina");
				String token = access.getAccessToken();
				long exp = access.getExpiresIn();
				Logger.log("WeiboUtils","expiresIn="+exp);
				long currentTime = System.currentTimeMillis();
				Logger.log("", "expIn=" + exp + ",currTime:" + currentTime);
				// The expiry is compared with System.currentTimeMillis, so it is read as an
				// absolute time in milliseconds, not a duration. With exp 1000 and a current time
				// of 2000, the account counts as not bound even when the token is present.
				if (TextUtils.isEmpty(token) || (currentTime > exp)) {
					bRet = false;
				}
				break;
			case WeiboUtils.TYPETECENT:
				AccessInfo accesstecent = weiboConfig.getAccessInfo("access_tecent");
				token = accesstecent.getAccessToken();
				exp = accesstecent.getExpiresIn();
				currentTime = System.currentTimeMillis();
				Logger.log("", "expIn=" + exp + ",currTime:" + currentTime);
				if (TextUtils.isEmpty(token) || (currentTime > exp)) {
					bRet = false;
				}
				break;
			case WeiboUtils.TYPE163:
				AccessInfo access163 = weiboConfig.getAccessInfo("access_163");
				String tokenw = access163.getAccessToken();
				long expw = access163.getExpiresIn();
				Logger.log("WeiboUtils","expiresIn="+expw);
				long currentTime163 = System.currentTimeMillis();
				Logger.log("", "expIn=" + expw + ",currTime:" + currentTime163);
				if (TextUtils.isEmpty(tokenw) || (currentTime163 > expw)) {
					bRet = false;
				}
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}
	
	/**
	 * Only opens the send screen with the type, text and picture path as extras; WeiboSendView
	 * does the sending.
	 */
	public static void sendWeiboView(Context context,int weiboType,String content,String picPath){
		Intent intent = new Intent();
		intent.setClass(context, WeiboSendView.class);
		intent.putExtra("weibo_type", weiboType);
		intent.putExtra("weibo_content", content);
		intent.putExtra("weibo_pic_path", picPath);
		context.startActivity(intent);
	}
	
	
	/**
	 * 发送微博
	 * @param context
	 * @param weiboType
	 * @param content
	 * @param picPath
	 * @return
	 */
	public static int sendWeibo(Context context,int weiboType,String content,String picPath){
		// Stays -1 for an unknown weiboType, and also when a client call throws, because the
		// assignment happens only after the call returns.
		int nRet=-1;
		try{
			if(weiboType==WeiboUtils.TYPESINA){
				nRet = SinaWeiboUtils.sendWeibo(context, content, picPath).getCode();
			}else if(weiboType==WeiboUtils.TYPETECENT){
				SendResult result = new SendResult();
				QWeiboUtils.sendWeibo(context, content, picPath, result);
				nRet = result.code;
				// Maps Tencent codes: 0 becomes 1, 3 becomes 401, and 4 becomes 40025 only when
				// the sub-code is 13. For example, code 4 with sub-code 12 gives -1.
				if(nRet==0){
					nRet = 1;
				}else if(nRet==3){
					nRet = 401;
				}else if(nRet==4
						&&result.subCode==13){
					nRet = 40025;
				}else{
					nRet = -1;
				}
			}else if(weiboType==WeiboUtils.TYPE163){
				nRet = WyWeiboUtils.sendWeibo(context, content, picPath).getCode();
			}
		}catch(Exception ex){
			Logger.log("WeiboUtils", "sendWeibo", ex);
		}
		
		return nRet;
	}
	
	/**
	 * 更新单条微博
	 * @param context：上下文
	 * @param weiboType：微博类型
	 * @param retweet：转发内容
	 * @param weiboId：转发源微博Id
	 * @param weiboIdName：其它微博类型，对应id的字段名
	 * @return
	 */
	public static int updateComment(Context context,int weiboType,
			String retweet,long weiboId,String weiboIdName){
		int nRet = -1;
		try{
			if(weiboType==WeiboUtils.TYPESINA){
				// The id is passed as a string with 0 as the middle argument. The weiboIdName
				// parameter is not used by any branch.
				nRet = SinaWeiboUtils.updateComment(context, weiboId+"", 
						0,
						retweet);
			}else if(weiboType==WeiboUtils.TYPETECENT){
				nRet = QWeiboUtils.updateComment(context, retweet, weiboId);
				// Tencent mapping here: 0 becomes 1, 11 becomes WEIBO_NOT_EXIST, 3 becomes 401,
				// and any other code becomes -1.
				if(nRet==0){
					nRet = 1;
				}else if(nRet==11){
					nRet =WEIBO_NOT_EXIST;//微博不存在
				}else if(nRet==3){
					nRet = 401;
				}else{
					nRet = -1;
				}
			}else if(weiboType==WeiboUtils.TYPE163){
				nRet = WyWeiboUtils.updateComment(context, weiboId+"", 
						0,
						retweet);
			}
		}catch(Exception ex){
			Logger.log("WeiboUtils", "updateComment", ex);
		}
		
		return nRet;
	}
	
	/**
	 * 添加好友
	 * @param context：上下文
	 * @param weiboType：微博类型
	 * @param num：用户id
	 * @param name：用户名
	 * @return
	 */
	public static int addFriendByUid(Context context,int weiboType,String num,String name){
		int nRet=-1;
		try{
			if(weiboType==WeiboUtils.TYPESINA){
				// Sina and 163 return their codes unchanged. Only Tencent takes the name as well
				// as the id.
				nRet = SinaWeiboUtils.addFriendByUid(context, num);
			}else if(weiboType==WeiboUtils.TYPETECENT){
				nRet = QWeiboUtils.addFriend(context, num, name);
				if(nRet==0){
					nRet = 1;
				}else if(nRet==3){
					nRet = 401;
				}else{
					nRet = -1;
				}
			}else if(weiboType==WeiboUtils.TYPE163){
				nRet = WyWeiboUtils.addFriendByUid(context, num);
			}
		}catch(Exception ex){
			Logger.log("WeiboUtils", "addFriend", ex);
		}
		
		return nRet;
	}
	
	/**
	 * 添加好友
	 * @param context：上下文
	 * @param weiboType：微博类型
	 * @param name：用户名
	 * @return
	 */
	public static int addFriendByName(Context context,int weiboType,String name){
		int nRet=-1;
		try{
			if(weiboType==WeiboUtils.TYPESINA){
				nRet = SinaWeiboUtils.addFriendByName(context, name);
			}else if(weiboType==WeiboUtils.TYPETECENT){
				// Tencent is called with an empty id, so the friend is found by name alone.
				nRet = QWeiboUtils.addFriend(context, "", name);
				if(nRet==0){
					nRet = 1;
				}else if(nRet==3){
					nRet = 401;
				}else{
					nRet = -1;
				}
			}else if(weiboType==WeiboUtils.TYPE163){
				nRet = WyWeiboUtils.addFriendByName(context, name);
			}
		}catch(Exception ex){
			Logger.log("WeiboUtils", "addFriend", ex);
		}
		
		return nRet;
	}
	
	/**
	 * 判断对象是否关注
	 * @param context
	 * @param weiboId
	 * @param phoneNum
	 * @param name
	 * @return
	 */
	public static int hasFollowed(Context context,String weiboId,String phoneNum,String name){
		// Only the Sina client is asked, whatever account types are bound.
		int nRet =-1;
		//1--已关注，0--未关注，其它--失败
		try {
			ResponseData<Boolean> response = SinaWeiboUtils.hasFollowed(context, weiboId, phoneNum, name);
			if(response!=null){
				// A true data value wins over the code. Otherwise code 1 means the call worked but
				// the user is not followed, so 0 is returned. Any other code is passed through, so
				// a failure can never come back as 0 or 1.
				if (response.getData()) {
					nRet = 1;
				} else if (response.getCode() == 1) {
					nRet = 0;
				}else{
					nRet = response.getCode();
				}
			}
		} catch (Exception e) {
			Logger.log("WeiboUtils", "hasFollowed", e);
		}
		
		return nRet;
	}
	
	/**
	 * 将微博转发
	 * @param context：上下文
	 * @param weiboType：微博类型
	 * @param weiboId：微博id
	 * @param content：内容
	 * @return
	 */
	public static int repostWeibo(Context context,int weiboType,long weiboId,String content){
		int nRet=-1;
		try{
			if(weiboType==WeiboUtils.TYPESINA){
				nRet = SinaWeiboUtils.repostWeibo(context, weiboId+"", content).getCode();
			}else if(weiboType==WeiboUtils.TYPETECENT){
				nRet = QWeiboUtils.repostWeibo(context, content, weiboId);
				// Unlike sendWeibo, code 4 here becomes 40025 without checking a sub-code, and a
				// plain code of 13 does as well.
				if(nRet==0){
					nRet = 1;
				}else if(nRet==3){
					nRet = 401;
				}else if(nRet==11){
					nRet = WEIBO_NOT_EXIST;
				}else if(nRet==4
						||nRet==13){
					nRet = 40025;
				}else{
					nRet = -1;
				}
			}else if(weiboType==WeiboUtils.TYPE163){
				nRet = WyWeiboUtils.repostWeibo(context, weiboId+"", content).getCode();
			}
		}catch(Exception ex){
			Logger.log("WeiboUtils", "repostWeibo", ex);
		}
		
		return nRet;
	}
	
	/**
	 * 查看微博
	 * @param context
	 * @param uid
	 * @param sn
	 * @param page
	 * @param count
	 * @param sinceId
	 * @return
	 */
	public static PageModel<Status> viewUserWeibo(Context context,final String uid,final String sn,final int page,final int count,final long sinceId){
		// The page index field carries the result code rather than a page number: the Sina code, 0
		// for an empty page, or -500 when the call throws.
		PageModel<Status> pageModel = new PageModel<Status>(true, count, page);
		Paging paging = new Paging(page, count);
		// since_id is set only for positive values, so 0 or a negative value asks without that
		// limit.
		if(sinceId>0){
			paging.setSinceId(sinceId);
		}
		try {
			ResponseData<List<Status>> response = SinaWeiboUtils.viewUserTimeline(context, uid, sn, paging,false);
			int ret = response.getCode();
			pageModel.setPageIndex(ret);
			if(ret==1){
				// The list is cast to ArrayList, so any other List type throws and is caught
				// below, giving -500.
				ArrayList<Status> items = (ArrayList<Status>) response.getData();
				if(items==null){
					pageModel.setPageIndex(0);
				}else{//非空
					int size = items.size();
					// An empty but non-null list still counts as success with code 0, and the
					// empty list is stored as the items.
					if(size<1){
						pageModel.setPageIndex(0);
					}else{
						/** 计算hasmore*/
						if (size >= count) {
							pageModel.setHasMore(true);
						}
					}
					pageModel.setItems(items);	
				}
			}
		} catch (Exception e) {
			pageModel.setPageIndex(-500);
			Logger.log("WeiboUtils", "viewUserWeibo",e);
		}
		return pageModel;
	}

	/**
	 * 查看微博
	 * @param context
	 * @param uid
	 * @param sn
	 * @param paging
	 * @return
	 */
	public static PageModel<Status> viewUserWeibo(Context context,final String uid,final String sn,final Paging paging){
		// Same flow as the overload above, but the page size for the hasMore test comes from
		// paging.getCount(), and the paging object is passed to the client as given.
		PageModel<Status> pageModel = new PageModel<Status>(true);
		try {
			ResponseData<List<Status>> response = SinaWeiboUtils.viewUserTimeline(context, uid, sn, paging,false);
			int ret = response.getCode();
			pageModel.setPageIndex(ret);
			if(ret==1){
				ArrayList<Status> items = (ArrayList<Status>) response.getData();
				if(items==null){
					pageModel.setPageIndex(0);
				}else{//非空
					int size = items.size();
					if(size<1){
						pageModel.setPageIndex(0);
					}else{
						/** 计算hasmore*/
						if (size >= paging.getCount()) {
							pageModel.setHasMore(true);
						}
					}
					pageModel.setItems(items);	
				}
			}
		} catch (Exception e) {
			pageModel.setPageIndex(-500);
			Logger.log("WeiboUtils", "viewUserWeibo",e);
		}
		return pageModel;
	}
	
	/**
	 * 得到用户信息
	 * @param context
	 * @param uid
	 * @param sn
	 * @return
	 */
	public static ResponseData<User> viewUserInfo(Context context,final String uid,final String sn){
		// If the client throws, this default response is returned with code -500, because rd is
		// reassigned only after the call returns.
		ResponseData<User> rd = new ResponseData<User>(false);
		try {
			rd = SinaWeiboUtils.viewUserInfo(context, uid, sn);
		} catch (Exception e) {
			rd.setCode(-500);
			Logger.log("WeiboUtils", "viewUserInfo",e);
		}
		return rd;
	}

	/**
	 * 转发新浪微博
	 * @param context
	 * @param cid：微博id
	 * @param text
	 * @param is_comment
	 * @return
	 */
	public static int repostWeibo(Context context,long cid,String text,int is_comment) {
		// Sina only; is_comment is forwarded unchanged. A failure or exception leaves -1, and the
		// log entry is tagged "sendWeibo".
		int nRet=-1;
		try{
			nRet = SinaWeiboUtils.repostWeibo(context, cid+"", text,is_comment).getCode();
		}catch(Exception ex){
			Logger.log("WeiboUtils", "sendWeibo", ex);
		}
		
		return nRet;
	}
}
