/*
 * Caches one certificate row's views, including three dividers that are toggled with their texts,
 * so RegistrationCertificateAdapter looks them up once.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CertificateViewHolder {
    TextView nameTelText;
    TextView emailText;
    TextView viewEmailText;
    TextView applyTimeText;
    TextView feedbackText;
    TextView bigOrSmallText;
    RelativeLayout feedbackLayout;
    View firstLine;
    View secondLine;
    View thirdLine;
}
