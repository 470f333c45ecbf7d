/*
 * Closes the input dialog and passes the typed text to the host, then ends the host's flow with
 * finish(); no host means only the dismiss.
 */
package com.dalroro.android.common.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Ok of a DialogFactory input dialog: dismisses it, hands the entered text to the host's setResult
 * and calls finish().
 */
class InputConfirmListener implements View.OnClickListener {
	final Dialog dialog;
	final EditText edit;
	final ActivityHost host;

	InputConfirmListener(Dialog dialog, EditText edit, ActivityHost host) {
		this.dialog = dialog;
		this.edit = edit;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (host != null) {
			// setResult comes before finish so the host already has the text when it finishes.
			host.setResult(edit.getText().toString());
			host.finish();
		}
	}
}
