/*
 * Handles the "more" click on ApplyCertificate by showing its loading state, starting a new load
 * task with action code 10002, and logging a report event.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ApplyCertificateMoreListener implements android.view.View.OnClickListener {

	final ApplyCertificate certificate;
	
	ApplyCertificateMoreListener(ApplyCertificate certificate) {
		this.certificate = certificate;
	}

	@Override
	public void onClick(View v) {

		certificate.showLoading();	
		certificate.createLoadTask().execute(Integer.valueOf(10002));
		ReportAgent.logEventWithNote(certificate.context, "F_ApplyCertificate_more", "");
		
	}

}
