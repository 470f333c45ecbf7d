/*
 * Confirms one file download: it passes the bean's URL to DownloadUtils, closes the dialog and
 * logs the confirmed-download event through ReportAgent.
 */
package cn.ixlerix.android.hyt.view;

import android.content.DialogInterface;

import cn.ixlerix.android.hyt.bean.ConferenceFileBean;

import com.dalroro.android.common.utils.DownloadUtils;
import com.dalroro.report.ReportAgent;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final ScheduleDatum datum;
	/**
	 * The file chosen when the dialog was built; its url is what gets downloaded.
	 */
	final ConferenceFileBean bean;

	DownloadConfirmListener(ScheduleDatum sd, ConferenceFileBean bn) {
		this.datum = sd;
		this.bean = bn;
	}

	public void onClick(DialogInterface dialog, int which) {
		DownloadUtils.download(datum.context, bean.url);
		dialog.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
		ReportAgent.logEventWithNote(datum.context,
				"F_SCHEDULEDATUM_DOWONLOAD_OK", " ");
	}
}
