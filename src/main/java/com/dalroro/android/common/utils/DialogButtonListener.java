/*
 * Closes its dialog on every click, then routes the click to the host as finish() for the positive
 * button or quit() for the other.
 */
package com.dalroro.android.common.utils;

import android.app.Dialog;
import android.view.View;

/**
 * A DialogFactory button: dismisses the dialog, then calls the host's finish() (positive) or
 * quit().
 */
class DialogButtonListener implements View.OnClickListener {
	final Dialog dialog;
	final ActivityHost host;
	final boolean positive;

	DialogButtonListener(Dialog dialog, ActivityHost host, boolean positive) {
		this.dialog = dialog;
		this.host = host;
		this.positive = positive;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the host is checked, so the dialog closes even when no host was given.
		dialog.dismiss();
		if (host == null) {
			return;
		}
		if (positive) {
			host.finish();
		} else {
			host.quit();
		}
	}
}
