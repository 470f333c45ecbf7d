/*
 * Fetches the questionnaire result on a background thread using the screen's appId, userKey, cid
 * and loadMode, and posts it to the screen's handler.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;

class QuestionnaireLoadTask extends AsyncTask<Integer, Object, Object> {

	final QuestionnaireWebView webView;

	QuestionnaireLoadTask(QuestionnaireWebView wv) {
		this.webView = wv;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		return request(params);
	}

	protected Object request(Integer... params) {
		ApiClient apiClient = new ApiClient();
		// The message carries only obj; what is left unset, and the handler reads obj alone.
		Message msg = Message.obtain();
		Object result = apiClient.getQuestionnaireHtml(webView.appId,
				webView.userKey, webView.cid, webView.loadMode);
		msg.obj = result;
		webView.handler.sendMessage(msg);
		return null;
	}
}
