/*
 * Closes the alert dialog that the chrome client shows for a page's JavaScript alert when its
 * single button is clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {

  final ApplyWebChromeClient owner;

  AlertDismissListener(ApplyWebChromeClient applyWebChromeClient) {
    this.owner = applyWebChromeClient;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
