/*
 * After an account is bound, opens the send screen for the bound account type with the event's
 * share text; bind errors are ignored because errorback does nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;

import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.api.weibo.BindWeiboCallback;

class WeiboBindCallback implements BindWeiboCallback {
	
	final OnsiteEventInfo eventInfo;
	
	WeiboBindCallback(OnsiteEventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	@Override
	public void callback(Context context, String token, String id,
			String weiboName, int weiboType) {
		IntentOpener opener = new IntentOpener(eventInfo.activity);
		opener.openSendWeibo(weiboType, null, null, eventInfo.shareText);
	}

	@Override
	public void errorback(Context context, int errorCode) {
		
	}

}
