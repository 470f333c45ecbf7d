/*
 * Chrome client for the general conference web screen. At 100 percent it hides the progress
 * display and shows the web view. It copies the loaded page's title into the title bar only when
 * the screen has no preset title.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ConfeWebChromeClient extends WebChromeClient {
    final ConfeWebView confeWebView;

    ConfeWebChromeClient(ConfeWebView confeWebView) {
        this.confeWebView = confeWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.confeWebView.activity.setProgress(100);
        if (newProgress == 100) {
            this.confeWebView.hideProgress(true, null);
            this.confeWebView.webView.setVisibility(0);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String webTitle) {
        // Both a null and an empty preset title count as missing, so either lets the page title
        // through.
        if (TextUtils.isEmpty(this.confeWebView.title)) {
            this.confeWebView.titleText.setText(webTitle);
        }
        super.onReceivedTitle(view, webTitle);
    }
}
