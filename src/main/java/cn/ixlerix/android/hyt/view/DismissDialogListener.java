/*
 * Closes the dialog on a button press and sets the questionnaire screen's alertShown flag to true.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	final QuestionnaireWebView webView;

	DismissDialogListener(QuestionnaireWebView wv) {
		this.webView = wv;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		webView.alertShown = true;
	}
}
