/*
 * Chrome client for the awards web page. At full progress it hides the progress display and shows
 * the web view. It also fills the title bar from the page's own title whenever the screen has no
 * preset title.
 */
package cn.ixlerix.android.hyt.view;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ConfeAwardsChromeClient extends WebChromeClient {
    final ConfeAwards confeAwards;

    ConfeAwardsChromeClient(ConfeAwards confeAwards) {
        this.confeAwards = confeAwards;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.confeAwards.activity.setProgress(100);
        if (newProgress == 100) {
            this.confeAwards.hideProgress(true, null);
            this.confeAwards.webView.setVisibility(0);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String webTitle) {
        // TextUtils.isEmpty treats null and "" alike, so either one lets the web page title
        // through. A preset title is never replaced.
        if (TextUtils.isEmpty(this.confeAwards.title)) {
            this.confeAwards.titleText.setText(webTitle);
        }
        super.onReceivedTitle(view, webTitle);
    }
}
