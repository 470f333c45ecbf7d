/*
 * Fetches one exhibitor for the details screen off the main thread and hands the result to the
 * screen's handler as a Message. The first argument is the message type, and only 111001 triggers
 * the API call. That call uses the session's app id and conference id with the activity's
 * exhibitorId. The response code goes in arg1 and the data in obj.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ResponseData;

class EnterpriseDetailsLoadTask extends AsyncTask<Object, Integer, Object> {
	final EnterpriseDetails activity;

	EnterpriseDetailsLoadTask(EnterpriseDetails activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... param) {
		Message msg = Message.obtain();
		if (activity.isNoArgs(param)) {
			// With no arguments a -500 message is posted, and the handler ignores it.
			msg.what = -500;
			activity.handler.sendMessage(msg);
		} else {
			int type = (Integer) param[0];
			msg.what = type;
			// Any other type posts nothing.
			if (type == 111001) {
				SessionData sData = SessionData.getInstance(activity.context);
				String appid = sData.getAppId();
				long confId = sData.getConfId();
				ApiClient apiClient = new ApiClient(activity.context);
				ResponseData<ExhibitorsBean> resp = apiClient.getExhibitor(appid, activity.exhibitorId, confId);
				msg.arg1 = resp.getCode();
				msg.obj = resp.getData();
				activity.handler.sendMessage(msg);
			}
		}
		return null;
	}
}
