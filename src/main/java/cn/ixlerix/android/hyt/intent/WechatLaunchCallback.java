/*
 * Handles the tip dialog from IntentOpener.shareToWechat. Either button dismisses and clears the
 * shared dialog, and confirming also starts the messaging app's launcher activity in a new task.
 */
package cn.ixlerix.android.hyt.intent;

import android.content.Intent;

import com.dalroro.android.common.utils.ActivityHost;

/**
 * 分享回调
 *
 */
class WechatLaunchCallback implements ActivityHost {

	final IntentOpener owner;
	/**
	 * Clipboard text handed over by shareToWechat; it is used only when the dialog is confirmed.
	 */
	final CharSequence text;
	
	WechatLaunchCallback(IntentOpener owner,CharSequence value){
		this.owner=owner;
		this.text=value;
	}
	
	@Override
	public void finish() {
		((IntentOpener)owner).dialog.dismiss();
		((IntentOpener)owner).dialog=null;
		// The stored text becomes the intent's action string.
		Intent intent=new Intent(text.toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		owner.context.startActivity(intent);
	}

	@Override
	public void quit() {
		((IntentOpener)owner).dialog.dismiss();
		((IntentOpener)owner).dialog=null;
	}

	@Override
	public void setResult(Object result) {
		//从第三方客户端返回,暂时不做任何处理
	}

}
