package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Any tap closes the certificate screen.
 */
class CloseClickListener3 implements View.OnClickListener {
	final ApplyCertificate certificate;
	
	CloseClickListener3(ApplyCertificate certificate) {
		this.certificate = certificate;
	}
	
	@Override
	public void onClick(View v) {
		certificate.finish();
		
	}
}
