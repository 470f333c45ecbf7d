/*
 * Click handler for the expand control of one certificate's feedback text. It keeps the text view,
 * the full text and preview text, the line count and the row position captured when the row was
 * bound. On click it forwards all of them to the adapter's CertificateTextListener.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;
import android.widget.TextView;

class FeedbackClickListener implements View.OnClickListener {

    final RegistrationCertificateAdapter adapter;
    final TextView textView;
    final String fullText;
    final int totalLines;
    final int position;
    final String previewText;

    FeedbackClickListener(RegistrationCertificateAdapter _adapter, TextView _textView,
                          String _fullText, String _preview, int _total, int _position) {
        adapter = _adapter;
        textView = _textView;
        fullText = _fullText;
        previewText = _preview;
        totalLines = _total;
        position = _position;
    }

    @Override
    public void onClick(View view) {
        // The three-line limit matches the three lines' worth of characters that
        // RegistrationCertificateAdapter uses to decide when to cut the text.
        int maxLines = 3;
        adapter.listener.setCollapsibleText(textView, view, fullText, previewText, totalLines, maxLines, position);
    }
}
