/*
 * Starts loading ScheduleDatum's file list: it shows progress, runs a new load task with code 266
 * and logs the download event through ReportAgent.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class DownloadClickListener implements View.OnClickListener {

	final ScheduleDatum datum;

	DownloadClickListener(ScheduleDatum sd) {
		this.datum = sd;
	}

	@Override
	public void onClick(View v) {
		datum.showProgress();
		datum.createLoadTask().execute(Integer.valueOf(266));
		ReportAgent.logEventWithNote(datum.context,
				"F_SCHEDULEDATUM_DOWONLOAD", " ");
	}
}
