/*
 * WebChromeClient for the questionnaire screen. It shows JavaScript alerts through the screen's
 * own alert view and confirms them at once. Confirm dialogs are only logged and left to default
 * handling. Each progress update hides the WebView behind a progress view until the page reaches
 * 100 percent. Page titles set the title bar unless the questionnaire is marked finished.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

class QuestionnaireChromeClient extends WebChromeClient  {
	
	final QuestionnaireWebView questionnaireView;
	
	QuestionnaireChromeClient(QuestionnaireWebView questionnaireView) {
		this.questionnaireView = questionnaireView;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		Logger.e("QuestionnaireWebView", "onJsAlert WebView message="
				+ message);
		// The alert is shown natively and confirmed at once so the page script continues;
		// returning true suppresses the WebView's own dialog.
		questionnaireView.showAlert(message);

		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		Logger.e("QuestionnaireWebView",
				"onJsConfirm WebView message=" + message);
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		Logger.e("QuestionnaireWebView",
				"onProgressChanged");

		// Every progress callback hides the page and shows progress, and only progress 100
		// reverses that. Example: callbacks at 30, 70 and 100 leave the page hidden after the
		// first two and visible after the third.
		view.setVisibility(View.GONE);
		questionnaireView.showProgress();
		questionnaireView.activity.setProgress(100);
		if (progress == 100) {
			//显示WebView,并隐藏进度条
			questionnaireView.webView.setVisibility(View.VISIBLE);
			// Focus is requested after the page is shown so form fields can take input right away.
			questionnaireView.hideProgress(true, null);
			questionnaireView.webView.requestFocus();
			questionnaireView.webView.requestFocusFromTouch();
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		Logger.e("QuestionnaireWebView",
				"onReceivedTitle WebView URL=" + view.getUrl());
		// Once finishedFlag is set, titles stop changing. The index page always shows the screen's
		// own title; other pages show their non-empty title, which is also logged.
		if(!questionnaireView.finishedFlag) {
			if(view.getUrl().contains(questionnaireView.indexPath)) {
				questionnaireView.titleView.setText(questionnaireView.title);
			}else {
				if(!TextUtils.isEmpty(title)) {
					questionnaireView.titleView.setText(title);
					ReportAgent.logEventRecordWithNote(questionnaireView.context, "v_wjdc", title);
				}
			}
		}
		super.onReceivedTitle(view, title);
	}
}
