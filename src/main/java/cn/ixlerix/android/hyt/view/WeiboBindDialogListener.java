/*
 * Connects the share dialog to account binding. setResult stores the chosen bind type. finish
 * starts binding with that type and the event's weiboCallback, then dismisses and clears the
 * dialog. quit only dismisses it.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.api.weibo.WeiboUtils;

class WeiboBindDialogListener implements ActivityHost  {
	
	final OnsiteEventInfo eventInfo;
	
	int bindType; 
	
	WeiboBindDialogListener(OnsiteEventInfo eventInfo) {
		this.eventInfo = eventInfo;
		
		// Bind type stays 0 until the dialog reports a choice through setResult.
		bindType = 0;
	}

	@Override
	public void finish() {
		
		WeiboUtils.bindWeibo(eventInfo.activity, bindType, eventInfo.weiboCallback);
		// Unlike quit, finish expects shareDialog to be non-null.
		eventInfo.shareDialog.dismiss();
		eventInfo.shareDialog = null;
	}

	@Override
	public void quit() {
		if(eventInfo.shareDialog != null) {
			eventInfo.shareDialog.dismiss();
			eventInfo.shareDialog = null;
		}
	}

	@Override
	public void setResult(Object obj) {
		// obj must be an Integer; any other type throws ClassCastException, and null fails on
		// unboxing.
		bindType = (Integer)obj;
	}

}
