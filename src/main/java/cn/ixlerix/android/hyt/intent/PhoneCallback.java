/*
 * Receives the line chosen in the phone choice dialog from IntentOpener.dialContact, dials the
 * number after the first colon and records the outcome in the owner's result.
 */
package cn.ixlerix.android.hyt.intent;

import android.text.TextUtils;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.SystemIntentUtils;
import com.dalroro.android.common.utils.ToastUtils;

/**
 * 电话选择监听器
 *
 */
class PhoneCallback implements ActivityHost {

	final IntentOpener owner;
	String result;
	
	PhoneCallback(IntentOpener owner){
		this.owner=owner;
		this.result="";
	}
	@Override
	public void finish() {
		((IntentOpener)owner).dialog.dismiss();
		// An empty choice, or one without a colon, shows phoneError and sets -1.
		if(TextUtils.isEmpty(result)||result.indexOf(":")==-1){
			ToastUtils.showShort(owner.context, owner.getStringByName("phoneError"));
			((IntentOpener)owner).result=-1;
		}else{
			Logger.i("contactInfo", "电话号码:" + result);
			// split with limit -1 keeps empty parts, so "Desk: 123 " yields ["Desk", " 123 "] and
			// dials "123"; result becomes 1 whatever dial returns.
			String phone=result.split(":", -1)[1].trim();
			SystemIntentUtils.dial(owner.context, phone,false);
			((IntentOpener)owner).result=1;
		}
	}

	@Override
	public void quit() {
		((IntentOpener)owner).dialog.dismiss();
		((IntentOpener)owner).result=-1;
	}

	@Override
	public void setResult(Object result) {
		this.result=null==result?"":(String)result;
	}


}
