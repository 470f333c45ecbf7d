/*
 * Runs one network action for UserWeiboActivity off the main thread and posts the outcome to the
 * activity's handler. types[0] picks the action: 1 follow, 2 repost, 3 comment, 1005 first
 * timeline page, 1003 next page, 1007 cached or first load, 1009 follow state. Any other value, or
 * no argument, posts 1006. The task reads and writes activity fields directly (page,
 * lastTimeString, hasData, maxWid), so its result depends on the activity's state when it runs.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.SerialWeiboDataBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.api.weibo.WeiboUtils;
import com.dalroro.api.weibo.bean.Status;

class UserWeiboTask extends AsyncTask<Integer , Object, Object> {

	final UserWeiboActivity activity;
	
	UserWeiboTask(UserWeiboActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every path sends exactly one Message to the handler, and the method returns null in every
	 * case, so the task yields no result value.
	 */
	protected Object runRequest(Integer... types) {
		
		if (types != null && types.length >= 1) {
		
			Message msg = Message.obtain();
			
			switch (types[0]) {
				
				case 1:
					int hasAttention = WeiboUtils.addFriendByUid(
							activity.activity, activity.weiboType, activity.uid, activity.screenName);
					msg.what = 1;
					msg.obj  = hasAttention;
					activity.handler.sendMessage(msg);
					break;
					
				case 2:
					int result = WeiboUtils.repostWeibo(
							activity.activity, activity.weiboType, activity.statusId, activity.inputText);
					msg.what = 2;
					msg.obj  = result;
					activity.handler.sendMessage(msg);
					break;
					
				case 3:
					int commentResult = WeiboUtils.updateComment(
							activity.activity, activity.weiboType, activity.inputText, activity.statusId, null);
					msg.what = 3;
					msg.obj  = commentResult;
					activity.handler.sendMessage(msg);
					break;
					
				case 1005:
					
					// hasData is cleared before the request and checked after it; when it is true
					// afterwards, only 1006 is posted and the model is dropped.
					activity.hasData = false;
					
					String appId = SessionData.getInstance(activity.activity).getAppId();				
					PageModel<com.dalroro.api.weibo.bean.Status> model = activity.dataManager.getUserTimeline(appId, activity.uid, "", 
							20, 0L, "", activity.weiboType);
					if (activity.hasData) {
						if (activity.dialog != null) {
							activity.dialog.dismiss();
						}
						msg.what = 1006;
						activity.handler.sendMessage(msg);
						
					} else {
						msg.what = 1005;
						msg.obj  = model;
						activity.handler.sendMessage(msg);
						
					}
					
					break;

				case 1003:
					
					activity.hasData = false;
					
					// page is raised before the request; UserWeiboHandler lowers it again for a
					// 1002 result whose page index is not 1.
					activity.page += 1;
					
					String uid  = SessionData.getInstance(activity.activity).getAppId();
					model = activity.dataManager.getUserTimeline(uid, activity.uid, activity.lastTimeString, 
							20, 0L, "", activity.weiboType);
					// The next-page marker is taken from the model at once, before deciding which
					// message to post.
					activity.lastTimeString = model.getPrevUrl();
					
					if (activity.hasData) {
						if (activity.dialog != null) {
							activity.dialog.dismiss();
						}
						
						msg.what = 1008;
						msg.obj  = true;
						activity.handler.sendMessage(msg);
						
					} else {
						// Without hasData, a model at page index 1 goes to the handler as 1002;
						// any other index closes the dialog and posts 1008 with false, which shows
						// the load-more failure toast.
						if (model.getPageIndex() == 1) {
							msg.what = 1002;
							msg.obj  = model;
							activity.handler.sendMessage(msg);
							
						} else {
							if (activity.dialog != null) {
								activity.dialog.dismiss();
							}
							msg.what = 1008;
							msg.obj  = false;
							activity.handler.sendMessage(msg);
						}
					}
					
					break;

				case 1007:
					
					// arg1 1007 tells the handler every message from this case comes from the
					// first-load path.
					msg.arg1 = 1007;
					
					// use the cached timeline when it belongs to this user
					SerialWeiboDataBean cache = (SerialWeiboDataBean) 
							ActivityUtils.readObject(UserWeiboActivity.cachePath, true);
					// The cache is used only when it exists, its whuid equals the current uid and
					// its list is non-empty; otherwise paging is reset and the timeline is fetched
					// from its start.
					if (cache == null || !cache.whuid.equals(activity.uid)
							|| cache.weibolist == null || cache.weibolist.size() <= 0) {
						
						activity.hasData     = false;
						activity.page        = 1;
						activity.lastTimeString = "";
						
						PageModel<com.dalroro.api.weibo.bean.Status> weiboList = null;
						if (weiboList == null || weiboList.getPageIndex() != 1) {
							String appKey = SessionData.getInstance(activity.activity).getAppId();					
							weiboList = activity.dataManager.getUserTimeline(appKey, activity.uid, activity.lastTimeString, 
									20, 0L, "", activity.weiboType);
						}
						
						activity.lastTimeString = weiboList.getPrevUrl();
						if (activity.hasData) {
							
							if (activity.dialog != null) {
								activity.dialog.dismiss();
							}
							msg.what = 1006;
							activity.handler.sendMessage(msg);
							
						} else {
							msg.what = 1002;
							msg.arg1 = 1007;	
							msg.obj  = weiboList;
							activity.handler.sendMessage(msg);
							
						}
						
					} else {
						
						// Restoring the marker, page, hasNext and maxWid from the cache lets later
						// next-page requests continue from the cached state.
						activity.lastTimeString = cache.pageInfo;
						activity.page           = cache.page;
						activity.hasNext        = cache.hasNext;
						activity.maxWid         = cache.maxWid;
						msg.what = 1007;
						msg.obj  = cache.weibolist;
						activity.handler.sendMessage(msg);
						
					}
					break;
					
				case 1009:
					
					int result_1 = 0;
					// Without a bound weibo account the follow check is skipped, and 0 is posted.
					if (WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)) {
						result_1 = WeiboUtils.hasFollowed(activity.activity, activity.uid, null, activity.screenName);
					}
					
					msg.what = 1009;
					msg.obj  = result_1;
					activity.handler.sendMessage(msg);
					break;	
					
				default:
					
					if (activity.dialog != null) {
						activity.dialog.dismiss();
					}
					
					msg.what = 1006;
					activity.handler.sendMessage(msg);
					break;
				
			}
			
		} else {
			
			Message msg = Message.obtain();
			msg.what = 1006;
			activity.handler.sendMessage(msg);
			
		}
		
		return null;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		
		// AsyncTask entry point; all the work is done by runRequest on the background thread.
		return runRequest(params);
	}

}
