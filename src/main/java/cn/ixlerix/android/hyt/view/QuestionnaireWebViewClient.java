/*
 * Follows page loads in the questionnaire WebView and logs each event. Each page start records its
 * URL in pageUrl. A load error records the failing URL in pageKey, sets finishedFlag and shows
 * loadFailedHtml in place of the page. RefreshClickListener later uses these fields to retry.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalroro.android.common.utils.Logger;

class QuestionnaireWebViewClient extends WebViewClient {

	final QuestionnaireWebView webView;

	QuestionnaireWebViewClient(QuestionnaireWebView wv) {
		this.webView = wv;
	}

    @Override
    public void onPageFinished(WebView view, String url) {
		Logger.e("QuestionnaireWebView", "onPageStarted url=" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.e("QuestionnaireWebView", "onPageStarted url=" + url);
		// Keeping pageUrl current makes a refresh reload the latest page rather than the first
		// one.
		webView.pageUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.e(
				"QuestionnaireWebView",
				"onReceivedError errorCode=" + errorCode + " description="
						+ description + " failingUrl=" + failingUrl);
		webView.finishedFlag = true;
		webView.pageKey = failingUrl;
		// The failing URL is used as the base URL, so relative references in the error page
		// resolve against it.
		view.loadDataWithBaseURL(failingUrl, webView.loadFailedHtml,
				"text/html", "UTF-8", "");
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.e("QuestionnaireWebView", "shouldOverrideUrlLoading url=" + url);
        // Returning the default result lets the WebView load the link itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
