/*
 * Click handler for the email button of one certificate. On click it passes that certificate's
 * email_1 to sendEmail of the adapter's CertificateTextListener.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

import cn.ixlerix.android.hyt.bean.RegistrationCertificate;

class EmailClickListener implements View.OnClickListener {
    final RegistrationCertificateAdapter adapter;
    final RegistrationCertificate certificate;

    EmailClickListener(RegistrationCertificateAdapter _adapter, RegistrationCertificate cert) {
        adapter = _adapter;
        certificate = cert;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener is read when the click happens, so setListener must have been called
        // before the first click.
        adapter.listener.sendEmail(certificate.email_1);
    }
}
