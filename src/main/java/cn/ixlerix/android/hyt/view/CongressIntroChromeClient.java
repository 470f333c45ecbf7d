/*
 * Progress callback for the congress introduction web view. At 100 percent it reports a successful
 * load, hides the refresh indicator (8 is View.GONE) and shows the web view (0 is View.VISIBLE).
 */
package cn.ixlerix.android.hyt.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CongressIntroChromeClient extends WebChromeClient {
    final CongressIntroView congressIntroView;

    CongressIntroChromeClient(CongressIntroView congressIntroView) {
        this.congressIntroView = congressIntroView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        this.congressIntroView.activity.setProgress(100);
        if (progress == 100) {
            this.congressIntroView.showLoadState(true, null);
            this.congressIntroView.setRefreshVisible(8);
            this.congressIntroView.webView.setVisibility(0);
        }
        super.onProgressChanged(view, progress);
    }
}
