/*
 * Click handler that sets the owning ApplyCertificate screen's state to 1 and then opens
 * ApplyWebView, passing the screen's confId as "confid" and a fixed flag of 2.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;

class ApplyCertificateWebListener implements View.OnClickListener {
    final ApplyCertificate certificate;

    ApplyCertificateWebListener(ApplyCertificate c) {
        certificate = c;
    }

    public void onClick(View v) {
        certificate.state=1;
        Intent intent = new Intent();
        intent.putExtra("confid", certificate.confId);
        intent.putExtra("flag", 2);
        intent.setClass(certificate, ApplyWebView.class);
        certificate.startActivity(intent);
    }
}
