/*
 * Keeps the ApplyCertificate activity it was built for and finishes it when the attached view is
 * clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Any tap closes the certificate screen.
 */
class ApplyCertificateCloseListener implements View.OnClickListener {
	final ApplyCertificate certificate;
	
	ApplyCertificateCloseListener(ApplyCertificate certificate) {
		this.certificate = certificate;
	}
	
	@Override
	public void onClick(View v) {
		certificate.finish();
		
	}
}
