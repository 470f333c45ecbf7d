/*
 * On click, sends the loaded WeChat account details to IntentOpener.shareToWechat and shows the
 * wx_interactiveHint toast when the result is not 1. The F_wxhd event is reported on every click,
 * even when nothing is opened.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.view.View;

import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

class WxFollowClickListener implements View.OnClickListener {
	final WXInteractive interactive;
	
	WxFollowClickListener(WXInteractive interactive) {
		super();
		this.interactive = interactive;
	}

	public void onClick(final View v) {
		// Nothing is opened until WxLoadTask has filled weiXinBean with a non-empty wxUrl.
		if (interactive.weiXinBean != null && !TextUtils.isEmpty(interactive.weiXinBean.wxUrl)) {
			// wxNo is preferred, and wxName is used only when wxNo is null or empty.
			final String nameTmp = TextUtils.isEmpty(interactive.weiXinBean.wxNo) ? interactive.weiXinBean.wxName : interactive.weiXinBean.wxNo;
			final int result = new IntentOpener(interactive.context).shareToWechat(interactive.weiXinBean.wxUrl, nameTmp, interactive.weiXinBean.tip);
			if (result != 1) {
				ToastUtils.showBottomToast(interactive.context, interactive.getString(interactive.resources.getStringId("wx_interactiveHint")));
			}
		}
		ReportAgent.logEventWithNote(interactive.context, "F_wxhd", "微信互动 -微信关注");
	}
}
