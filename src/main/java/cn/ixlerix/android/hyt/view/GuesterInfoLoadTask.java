/*
 * Runs guest info requests in the background and posts each one to the view's listener handler,
 * using the request code as what. 1000 sends a vote for the guest, 2000 fetches applause data from
 * the server, and 4000 reads the stored applause row. For 4000 it copies the flow counts into the
 * view, then posts a message with no obj. Other codes post nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ApplauseDao;

class GuesterInfoLoadTask extends AsyncTask<Integer, Integer, Object> {

	final GuesterInfoView guesterInfoView;

	GuesterInfoLoadTask(GuesterInfoView guesterInfoView) {
		this.guesterInfoView = guesterInfoView;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		runRequest(params);
		return null;
	}

	protected Object runRequest(Integer... params) {
		if (params != null && params.length >= 1) {
			Integer what = params[0];
			SessionData session = SessionData.getInstance(guesterInfoView.context);
			Message msg = Message.obtain();
			msg.what = what;
			if (what.intValue() == 1000) {
				// The vote result goes into obj unchanged; the handler casts it to Integer.
				msg.obj = new ApiClient().vote(session.getAppId(),
						guesterInfoView.guest.cid, guesterInfoView.guest.id, 3);
				guesterInfoView.listener.sendMessage(msg);
			} else if (what.intValue() == 2000) {
				msg.obj = new ApiClient().getApplause(session.getAppId(),
						guesterInfoView.guest.cid, guesterInfoView.guest.id, 2);
				guesterInfoView.listener.sendMessage(msg);
			} else if (what.intValue() == 4000) {
				ApplauseDao dao = new ApplauseDao(guesterInfoView.context);
				// The query uses cid, id and type 2, which is the row GuesterInfoHandler writes
				// for request 2000.
				ApplauseBean applause = dao.queryApplause(
						guesterInfoView.guest.cid, guesterInfoView.guest.id, 2);
				// With no stored row the counts stay unchanged, but the message is still posted so
				// the text refreshes.
				if (applause != null) {
					guesterInfoView.flowCount = applause.flow;
					guesterInfoView.localFlowCount = applause.local_flow;
				}
				guesterInfoView.listener.sendMessage(msg);
			}
		}
		return null;

	}
}
