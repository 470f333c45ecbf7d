package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ApplyWebViewReloadListener implements View.OnClickListener {

  final ApplyWebView webView;

  ApplyWebViewReloadListener(ApplyWebView applyWebView) {
    webView = applyWebView;
  }

  /**
   * Shows the refresh indicator, reloads the stored url and logs the refresh event with an empty
   * note. Without a page (no extras) there is nothing to reload.
   */
  @Override
  public void onClick(View v) {
    if (webView.webView == null) {
      return;
    }
    webView.setRefreshVisible(View.VISIBLE);
    webView.webView.loadUrl(webView.url);
    String note = "";
    ReportAgent.logEventWithNote(webView.context, "F_ApplyWebView_ferensh", note);
  }

}
