/*
 * Watches page-load progress for the partners web view. When progress reaches 100 it reports a
 * successful load, hides the refresh indicator and reveals the web view.
 */
package cn.ixlerix.android.hyt.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ConfPartnersChromeClient extends WebChromeClient {
    final ConfPartnersView confPartnersView;

    ConfPartnersChromeClient(ConfPartnersView confPartnersView) {
        this.confPartnersView = confPartnersView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.confPartnersView.activity.setProgress(100);
        if (newProgress == 100) {
            this.confPartnersView.showLoadResult(true, null);
            // 8 is View.GONE and 0 is View.VISIBLE. This hides the indicator that
            // ConfPartnersRefreshClick showed.
            this.confPartnersView.setRefreshVisibility(8);
            this.confPartnersView.webView.setVisibility(0);
        }
        super.onProgressChanged(view, newProgress);
    }
}
