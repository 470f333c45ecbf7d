/*
 * Shares the current event's text. If no default Weibo account type is set (value 0 or below), it
 * puts a bind prompt in the share title and shows the share dialog; otherwise it opens the send
 * screen for that type with eventInfo.shareText. Every tap is logged to ReportAgent.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.report.ReportAgent;

class OnsiteShareClickListener implements View.OnClickListener  {
	
	final OnsiteEventInfo eventInfo;
	
	OnsiteShareClickListener(OnsiteEventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	@Override
	public void onClick(View v) {
		int weiboType = SessionData.getInstance(eventInfo.context).getDefaultWeiboType();
		if(weiboType <= 0) {
			// shareTitle must be set before showShareDialog, which presents it.
			eventInfo.shareTitle = eventInfo.getString(eventInfo.resHelper.getStringId("weibo_bind_dialogTxt"));
			eventInfo.showShareDialog();
		} else {
			IntentOpener opener = new IntentOpener(eventInfo.activity);
			opener.openSendWeibo(weiboType, null, null, eventInfo.shareText);
		}
		
		ReportAgent.logEventWithNote(eventInfo.context, "F_ONSITEEVENTINFO_SHARE", "");
	}

}
