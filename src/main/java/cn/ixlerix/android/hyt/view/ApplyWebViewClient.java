/*
 * Tracks navigation for the apply web screen: it marks a completed save and records the current
 * url.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalroro.android.common.utils.Logger;

class ApplyWebViewClient extends WebViewClient {

  final ApplyWebView webView;

  ApplyWebViewClient(ApplyWebView applyWebView) {
    webView = applyWebView;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // In flag 1 mode, any page whose url contains save.do sets loaded, which the close button then
    // uses to open the certificate screen.
    if (webView.flag == 1 && url.contains("save.do")) {
      webView.loaded = true;
    }
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Logger.debug("ApplyWebView", "--shouldOverrideUrlLoading-url   = " + url);
    // currentUrl must be non-null here; focus is requested only when the url changes.
    if (!webView.currentUrl.equals(url)) {
      webView.currentUrl = url;
      webView.webView.requestFocus();
      webView.webView.requestFocusFromTouch();
    }

    // Returns the default decision, so the WebView still loads the url itself.
    return super.shouldOverrideUrlLoading(view, url);
  }

}
