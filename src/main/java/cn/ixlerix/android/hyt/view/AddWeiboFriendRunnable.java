/*
 * Follows a guest's microblog account on a background thread and reports the outcome to the guest
 * info screen. run() resolves the guest's display name for the given microblog type, asks
 * WeiboUtils to add that name as a friend, and posts the returned code as arg1 of a message with
 * what 5000 to the view's listener handler.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Message;

import cn.ixlerix.android.hyt.bean.GuestBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.api.weibo.WeiboUtils;

class AddWeiboFriendRunnable implements Runnable {

	final GuesterInfoView guesterInfoView;
	final GuestBean guestBean;
	final int weiboType;

	AddWeiboFriendRunnable(GuesterInfoView guesterInfoView,
			GuestBean guestBean, int weiboType) {
		this.guesterInfoView = guesterInfoView;
		this.guestBean = guestBean;
		this.weiboType = weiboType;
	}

	@Override
	public void run() {
		String weiboName = guesterInfoView.getWeiboDisplayName(guestBean, weiboType);
		Logger.log("",
				"关注的信息：微博类型：" + weiboType + "　嘉宾账号信息：" + weiboName);
		// The result code is passed on unchanged; deciding which toast it means is left to the
		// handler of what 5000.
		int code = WeiboUtils.addFriendByName(guesterInfoView.context, weiboType,
				weiboName);
		Message msg = Message.obtain();
		msg.what = 5000;
		msg.arg1 = code;
		guesterInfoView.listener.sendMessage(msg);
	}
}
