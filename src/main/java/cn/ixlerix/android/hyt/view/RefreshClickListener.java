/*
 * Reloads the questionnaire page and logs the refresh event through ReportAgent.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.view.View;

import com.dalroro.report.ReportAgent;

class RefreshClickListener implements View.OnClickListener {

	final QuestionnaireWebView webView;

	RefreshClickListener(QuestionnaireWebView wv) {
		this.webView = wv;
	}

	@Override
	public void onClick(View v) {
		webView.finishedFlag = false;
		// A URL saved by a load error is retried once and then cleared, so later refreshes use
		// pageUrl.
		if (!TextUtils.isEmpty(webView.pageKey)) {
			webView.loadPage(webView.pageKey);
			webView.pageKey = "";
		} else {
			webView.loadPage(webView.pageUrl);
		}
		ReportAgent.logEventWithNote(webView.context,
				"F_QUESTIONNAIREWEBVIEW_REFRESH", " ");
	}
}
