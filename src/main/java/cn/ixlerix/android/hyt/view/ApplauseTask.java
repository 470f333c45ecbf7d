/*
 * Runs ScheduleInfo's applause requests on a background thread and reports each one to
 * info.handler under the code given as the first parameter. Code 163 copies stored counts from
 * ApplauseDao into the screen's fields. Code 161 fetches counts through scheduleState. Code 162
 * submits a vote whose value is the second parameter.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ApplauseDao;

class ApplauseTask extends AsyncTask<Object, Integer, Object> {

	final ScheduleInfo info;

	ApplauseTask(ScheduleInfo si) {
		this.info = si;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request(params);
	}

	protected Object request(Object... params) {
		if (null == params || params.length < 1) {
			return null;
		}
		Integer type = (Integer) params[0];
		SessionData sessionData = SessionData.getInstance(info.context);
		Message msg = Message.obtain();
		// A code other than 163, 161 or 162 leaves this message unsent.
		msg.what = type;
		if (type.intValue() == 163) {
			ApplauseDao aDao = new ApplauseDao(info.context);
			ApplauseBean aBean = aDao.queryApplause(info.confId,
					info.scheduleId, 1);
			// With no stored record the fields keep their values, but the message is still sent so
			// the screen redraws.
			if (aBean != null) {
				info.handCount = aBean.hand;
				info.hissCount = aBean.hiss;
				info.localHandCount = aBean.local_hand;
				info.localHissCount = aBean.local_hiss;
			}
			info.handler.sendMessage(msg);
		} else if (type.intValue() == 161) {
			Object response = info.scheduleState.getApplause(
					sessionData.getAppId(), info.confId, info.scheduleId,
					1);
			msg.obj = response;
			info.handler.sendMessage(msg);
		} else if (type.intValue() == 162) {
			// Code 162 needs a second parameter, which is unboxed to an int.
			int handOrHiss = (Integer) params[1];
			Object response = info.scheduleState.vote(
					sessionData.getAppId(), info.confId, info.scheduleId,
					handOrHiss);
			msg.obj = response;
			info.handler.sendMessage(msg);
		}
		return null;
	}
}
