/*
 * Queries one page of expired meetings through the activity's cache object and posts the PageModel
 * to the handler under the same type the task was started with. The activity's page and pageSize
 * decide which rows come back.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ExpiredMeetBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

class ExpiredMeetActLoadTask extends AsyncTask<Integer, Object, Object> {

	final ExpiredMeetAct activity;

	ExpiredMeetActLoadTask(ExpiredMeetAct activity) {
		this.activity = activity;
	}

	protected Object queryMeetings(Integer... params) {
		if (params != null) {
			int status = params[0];
			SessionData sData = SessionData.getInstance(activity.context);
			// A meetId of zero or less falls back to the conference id stored in the session.
			if (activity.meetId <= 0) {
				activity.meetId = sData.getConfId();
			}
			// Only types 10001, 10002 and 10003 are served; any other type posts nothing.
			if (status == 10001
					|| status == 10002
					|| status == 10003) {
				// 首次加载和刷新都从第一页开始
				if (status == 10001
						|| status == 10003) {
					// Type 10002 keeps the page value that the click listener has already
					// advanced.
					activity.page = 1;
				}

				PageModel<ExpiredMeetBean> model = activity.cache
						.getExpiredMeets(sData.getAppId(), activity.meetId,
								activity.page, activity.pageSize);

				Message msg = Message.obtain();
				msg.what = status;
				msg.obj = model;
				activity.handler.sendMessage(msg);
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		return queryMeetings(params);
	}
}
