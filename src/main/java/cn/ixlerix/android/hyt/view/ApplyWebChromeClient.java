/*
 * Turns WebView JavaScript alerts into native dialogs and reveals the page once loading reaches
 * 100 percent.
 */
package cn.ixlerix.android.hyt.view;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalroro.android.common.utils.Logger;

class ApplyWebChromeClient extends WebChromeClient {

  final ApplyWebView webView;

  ApplyWebChromeClient(ApplyWebView applyWebView) {
    webView = applyWebView;
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    Logger.error("ApplyWebView", "onJsAlert WebView message=" + message);
    String title = webView.getString(webView.resourceHelper.getStringId("dialog_title_tip"));
    String btnText = webView.getString(webView.resourceHelper.getStringId("dialog_btn_ok"));
    new AlertDialog.Builder(webView.hostActivity).setTitle(title).setMessage(message)
        .setPositiveButton(btnText, new AlertDismissListener(this)).show();
    // The result is confirmed at once, so page script continues without waiting for the dialog;
    // returning true stops the WebView from showing its own alert.
    result.confirm();
    return true;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {
    // The activity progress is set to 100 on every callback, not to the reported value.
    webView.hostActivity.setProgress(100);
    if (progress == 100) {
      webView.hideProgress(true, null);
      webView.setRefreshVisible(View.GONE);
      webView.webView.setVisibility(View.VISIBLE);
      webView.webView.requestFocus();
      // Requesting focus from touch lets form fields in the page take input in touch mode.
      webView.webView.requestFocusFromTouch();
    }
    super.onProgressChanged(view, progress);
  }

}
