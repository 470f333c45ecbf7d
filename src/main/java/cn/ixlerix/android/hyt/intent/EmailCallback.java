/*
 * Receives the address chosen in the email choice dialog that IntentOpener.sendEmail opens, and
 * reports the outcome through the owner's shared dialog and result fields.
 */
package cn.ixlerix.android.hyt.intent;

import android.text.TextUtils;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.SystemIntentUtils;
import com.dalroro.android.common.utils.ToastUtils;

/**
 * 用户邮箱选择提交监听器
 *
 */
class EmailCallback implements ActivityHost {

	final IntentOpener owner;
	
	/**
	 * Set by setResult, with null stored as empty; finish treats an empty value as no choice.
	 */
	String result;
	
	EmailCallback(IntentOpener owner){
		this.owner=owner;
		this.result="";
	}
	
	@Override
	public void finish() {
		((IntentOpener)owner).dialog.dismiss();
		// A chosen address makes the owner's result whatever SystemIntentUtils.sendEmail returns;
		// an empty one shows error_email_tips and sets -1.
		if(!TextUtils.isEmpty(result)){
			Logger.i("contactInfo", "邮箱:" + result);
			((IntentOpener)owner).result=SystemIntentUtils.sendEmail(((IntentOpener)owner).context, result);
		}else{
			ToastUtils.showShort(owner.context, owner.getStringByName("error_email_tips"));
			((IntentOpener)owner).result=-1;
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
