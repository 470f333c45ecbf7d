/*
 * Closes the download dialog when its cancel button is pressed; it does nothing else with the
 * ScheduleDatum it holds.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

	final ScheduleDatum datum;

	DownloadCancelListener(ScheduleDatum sd) {
		this.datum = sd;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
