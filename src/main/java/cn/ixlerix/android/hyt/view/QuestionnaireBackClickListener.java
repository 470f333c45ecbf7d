/*
 * Click listener for QuestionnaireWebView that passes every click to goBackOrFinish on the view it
 * was built with.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class QuestionnaireBackClickListener implements View.OnClickListener {

	final QuestionnaireWebView webView;

	QuestionnaireBackClickListener(QuestionnaireWebView wv) {
		this.webView = wv;
	}

	/**
	 * Delegates to goBackOrFinish; nothing is reloaded here.
	 */
	public void onClick(View v) {
		webView.goBackOrFinish();
	}
}
