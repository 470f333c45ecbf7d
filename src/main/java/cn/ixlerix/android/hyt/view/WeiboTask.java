/*
 * Runs the Weibo wall's network work in the background and picks the job from the single integer
 * argument. Results go back through the activity's handler. Codes 1005, 1003 and 1007 load 20
 * posts through weiboLoader.getMeetWeibos and post what=1002. Code 1009 checks follow state, and
 * 2001, 2002 and 2003 add a friend, repost and comment using fields the activity set beforehand.
 * Missing or unknown codes post 1006. activity.pageInfo is shared: 1003 sends it, and the cached
 * 1007 path replaces it.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.SerialWeiboDataBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.api.weibo.WeiboUtils;

class WeiboTask extends AsyncTask<Integer, Object, Object> {
	final WeiboWallActivity activity;
	WeiboTask(WeiboWallActivity activity) {
		super();
		this.activity = activity;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Object doInBackground(Integer... params) {
		
		// Without arguments the handler receives 1006, the same code used for an unknown request.
		if (params == null || params.length < 1) {
			final Message msg = Message.obtain();
			msg.what = 1006;
			activity.handler.sendMessage(msg);
			
		} else {
			final int downType = params[0];
			if (downType == 1005 || downType == 1003 || downType == 1007) {
				PageModel pageModel = null;
				final Message msg = Message.obtain();

				final SessionData sdata = SessionData.getInstance(activity.activity);
				final String appId = sdata.getAppId();
				msg.what = 1002;
				// arg1 keeps the request code, because all three page loads share what=1002.
				msg.arg1 = downType;
				
				if (downType == 1007) {
					// first load is served from the cached list when it belongs to the current topic
					final SerialWeiboDataBean weiboDataBean = (SerialWeiboDataBean) ActivityUtils.readObject(activity.cachePath, true);
					// Besides matching shareContent, the cache must hold a non-empty list.
					// Otherwise the first page is fetched with an empty pageInfo.
					if (weiboDataBean != null && weiboDataBean.weiboTopic.equals(activity.shareContent) && weiboDataBean.seriaWeibolist != null && weiboDataBean.seriaWeibolist.size() > 0) {
						// Restores pageInfo from the cache, so a later 1003 request sends the
						// cached value.
						activity.pageInfo = weiboDataBean.pageInfo;

						// Rebuilds a successful PageModel with code 1 from the cached list, so the
						// handler gets the same message shape as for fetched data.
						pageModel = new PageModel(true);
						pageModel.setHasNext(weiboDataBean.hasNext);
						pageModel.setPageInfo(activity.pageInfo);
						pageModel.setCode(1);
						pageModel.setList(weiboDataBean.seriaWeibolist);
					} else {
						pageModel = activity.weiboLoader.getMeetWeibos(appId, activity.confId, "", 20, "", activity.weiboType);
					}
				} else {
					if (downType == 1003) {
						// Only 1003 passes the stored pageInfo. 1005 and an uncached 1007 start
						// from an empty one.
						pageModel = activity.weiboLoader.getMeetWeibos(appId, activity.confId, activity.pageInfo, 20, "", activity.weiboType);
					} else {
						pageModel = activity.weiboLoader.getMeetWeibos(appId, activity.confId, "", 20, "", activity.weiboType);
					}
				}
				
				msg.obj = pageModel;
				activity.handler.sendMessage(msg);
				
			} else if (downType == 1009) {
				// resultCode stays 0 when no account is bound, and no follow lookup is made.
				int resultCode = 0;
				if (WeiboUtils.hasBindWeibo(activity.activity, activity.weiboType)) {
					resultCode = WeiboUtils.hasFollowed(activity.activity, activity.userUid, null, activity.screenName);
				}
				
				final Message msg = Message.obtain();
				msg.what = 1009;
				msg.obj = resultCode;
				activity.handler.sendMessage(msg);
			} else if (downType == 2001) {
				// friendUid is sent as a decimal string built by concatenation.
				final int resultCode = WeiboUtils.addFriendByUid(activity.activity, activity.weiboType, "" + activity.friendUid, activity.friendName);
				
				final Message msg = Message.obtain();
				msg.what = 2001;
				msg.obj = resultCode;
				activity.handler.sendMessage(msg);
				
			} else if (downType == 2002) {
				// Repost and comment both target itemWeiboType and sourceId, with the text taken
				// from inputText. These fields must be set before execute.
				final int resultCode = WeiboUtils.repostWeibo(activity.activity, activity.itemWeiboType, activity.sourceId, activity.inputText);
				
				final Message msg = Message.obtain();
				msg.what = 2002;
				msg.obj = resultCode;
				activity.handler.sendMessage(msg);
				
			} else if (downType == 2003) {
				final int resultCode = WeiboUtils.updateComment(activity.activity, activity.itemWeiboType, activity.inputText, activity.sourceId, null);
				
				final Message msg = Message.obtain();
				msg.what = 2003;
				msg.obj = resultCode;
				activity.handler.sendMessage(msg);
				
			} else {
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				final Message msg = Message.obtain();
				msg.what = 1006;
				activity.handler.sendMessage(msg);
			}
		}
		return null;
	}
}
