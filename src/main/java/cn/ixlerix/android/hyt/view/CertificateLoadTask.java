/*
 * Fetches the first page of certificate records on a background thread and posts the result to the
 * owning ApplyCertificate's handler as a Message whose what field is the request type given to
 * execute. A call without arguments posts what=4 instead. A type other than 10001, 10002 or 10003
 * posts nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.RegistrationCertificate;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;

class CertificateLoadTask extends AsyncTask<Object, Integer, Object> {
	final ApplyCertificate certificate;

	CertificateLoadTask(ApplyCertificate certificate) {
		super();
		this.certificate = certificate;
	}

	@Override
	protected Object doInBackground(Object... params) {
		final Message msg = Message.obtain();
		// Guards against execute() with no arguments, since params[0] is read below.
		if (params == null || params.length < 1) {
			msg.what = 4;
			certificate.handler.sendMessage(msg);
		} else {
			// Unboxing cast: the first argument must be an Integer, or this throws
			// ClassCastException.
			final int inetType = (Integer) params[0];
			if (inetType == 10001 || inetType == 10002 || inetType == 10003) {
				
				Logger.d("ApplyCertificate", "   reqeustData   cid=" + certificate.confId);
				
				final SessionData sdata = SessionData.getInstance(certificate.context);
				// The stored apply time defaults to an empty string, and the request always asks
				// for page 1 with 20 items.
				final String appTime = certificate.prefs.getString("apply_cert_time", "");
				final PageModel<RegistrationCertificate> pageModel = certificate.apiClient.getCertificates(sdata.getAppId(), certificate.confId, appTime, 1, 20);
				
				msg.what = inetType;
				msg.obj = pageModel;
				certificate.handler.sendMessage(msg);
			}
		}
		return null;
	}
}
