/*
 * Closes the apply web screen. After a save in flag 1 mode, it first opens ApplyCertificate and
 * passes the conference id as the "confid" extra.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;

class ApplyWebViewCloseListener implements View.OnClickListener {

  final cn.ixlerix.android.hyt.view.ApplyWebView webView;

  ApplyWebViewCloseListener(ApplyWebView applyWebView) {
    webView = applyWebView;
  }

  @Override
  public void onClick(View view) {
    if (webView.flag == 1 && webView.loaded) {
      Intent intent = new Intent();
      intent.putExtra("confid", webView.confId);
      intent.setClass(webView, ApplyCertificate.class);
      webView.startActivity(intent);
      webView.finish();
    } else {
      webView.finish();
    }
  }

}
