/*
 * Drives the bind dialog from IntentOpener.showBindWeiboDialog: setResult records the chosen
 * account type, finish starts binding for that type, and quit only shows weibo_notbind.
 */
package cn.ixlerix.android.hyt.intent;

import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.WeiboUtils;

/**
 * 微博绑定及微博类型
 *
 */
class WeiboBindListener implements ActivityHost {

	final IntentOpener owner;
	/**
	 * Defaults to 1, and returns to 1 when setResult gets null or a value that is not an Integer.
	 */
	int weiboType;
	final String topic;
	
	WeiboBindListener(IntentOpener owner, String topic){
		this.owner=owner;
		this.topic=topic;
		this.weiboType=1;
	}
	
	@Override
	public void finish() {
		((IntentOpener)owner).dialog.dismiss();
		// The result callback gets this listener so it can reach the topic and owner once binding
		// completes.
		WeiboUtils.bindWeibo(((IntentOpener)owner).context, weiboType, new WeiboBindResultCallback(this));
	}

	@Override
	public void quit() {
		ToastUtils.showLong(((IntentOpener)owner).context,owner.resources.getString(owner.resourceLookup.getStringId("weibo_notbind")));
	}

	@Override
	public void setResult(Object result) {
		if (result != null) {
			try {
				weiboType = ((Integer) result).intValue();
			} catch (Exception e) {
				weiboType = 1;
			}
		} else {
			weiboType = 1;
		}
	}

}
