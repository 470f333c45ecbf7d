/*
 * Handles the questionnaire fetch result on the handler's thread: it either loads the returned
 * page URL or hides the progress with a tip.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import com.dalroro.android.common.utils.ResponseData;

class QuestionnaireResultHandler extends Handler {

	final QuestionnaireWebView webView;

	QuestionnaireResultHandler(QuestionnaireWebView wv) {
		this.webView = wv;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseData result = (ResponseData) msg.obj;
		if (result.getCode() == 1) {
			// The returned URL is also saved as backUrl.
			webView.pageUrl = (String) result.getData();
			webView.backUrl = webView.pageUrl;
			if (webView.pageUrl != null) {
				webView.loadPage(webView.pageUrl);
			} else {
				// A success with null data shows the no-result tip, while any code other than 1
				// shows the load-failed tip.
				webView.hideProgress(false, webView.getString(webView.resHelper
						.getStringId("notResultTip")));
			}
		} else {
			webView.hideProgress(false, webView.getString(webView.resHelper
					.getStringId("loadFailedTip")));
		}
	}
}
