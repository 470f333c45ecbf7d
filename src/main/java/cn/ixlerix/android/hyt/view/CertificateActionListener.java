/*
 * Implements CertificateTextListener for ApplyCertificate. It sets a TextView to full or collapsed
 * text by comparing its current line count with closeFixedLines, and it opens a mail app for an
 * address, with a toast when none can be started.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalroro.android.common.utils.ToastUtils;

/**
 * 证书点击事件处理
 */
class CertificateActionListener implements CertificateTextListener {
	final ApplyCertificate certificate;
	
	CertificateActionListener(ApplyCertificate certificate) {
		this.certificate = certificate;
	}
	
	@Override
	public void setCollapsibleText(View contentView, View collapseView, String content, String collapseContent, int openMaxLines, int closeFixedLines, int imeFixedLines) {

		if (contentView != null && contentView instanceof TextView) {

			TextView growTextView = (TextView) contentView;
			TextView collapseTextView = (TextView) collapseView;

			// 如果字符不满足折叠最大行，不做任何处理，按展开来显示
			if (growTextView.getLineCount() <= closeFixedLines) {
				// The line count comes from the text already laid out before this call, not from
				// content; openMaxLines + 100 leaves room so the full text is not cut off.
				growTextView.setMaxLines(openMaxLines + 100);
				growTextView.setText(content);
			} else {
				// 折叠状态
				growTextView.setMaxLines(closeFixedLines);
				growTextView.setText(collapseContent);
			}
		}
	}
	
	@Override
	public void sendEmail(String email) {

		try {

			Uri uri = Uri.parse("mailto:" + email);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

			// startActivity throws when no app handles the mailto intent; the catch turns that
			// into a not-supported toast.
			certificate.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showBottomToast(certificate.context, certificate
					.getStringById("not_support_app"));
		}
	}

}
