/*
 * Fetches the child meetings of an expired meeting off the UI thread and posts the result to the
 * activity's handler, using the request code as what. For 161 and 162 it builds the cache path
 * from confId and meetId and reads the serialized list. A non-empty cache becomes a ResponseData
 * with code 1 and sets loaded; otherwise the server API is asked. For 163 it always asks the
 * server.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ExpiredMeetInfoBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ExpiredMeetInfoLoadTask extends AsyncTask<Integer, Object, Object> {

	final ExpiredMeetInfoAct activity;

	ExpiredMeetInfoLoadTask(ExpiredMeetInfoAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Integer... params) {
		loadMeetInfo(params);
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Object loadMeetInfo(Integer... params) {
		if (params != null) {
			// Only the first parameter is used; an empty array throws an index exception.
			Integer what = params[0];

			SessionData session = SessionData.getInstance(activity.context);
			// 161、162：先读本地缓存，没有缓存时请求服务端；163：直接请求服务端
			if (what == 161 || what == 162) {
				// The code becomes 1 only if the cache holds data; otherwise this object is
				// replaced by the server reply.
				ResponseData rd = new ResponseData(false);
				// For example, confId 7 and meetId 9 give objectDataDir +
				// "/expiredmeetinfo_7_9.ser", one cache file per meeting.
				activity.placeholder = Constants.objectDataDir
						+ "/expiredmeetinfo_" + activity.confId + "_"
						+ activity.meetId + ".ser"; // 临时活动缓存文件
				SerialDataBean temp = (SerialDataBean) ActivityUtils.readObject(
						activity.placeholder, false);
				if (temp != null && temp.data != null && temp.data.size() > 0) {
					activity.loaded = true;
					ArrayList<Serializable> objs = temp.data;
					// This repeats the outer size check on the same list, so it always passes
					// here.
					if (objs != null && objs.size() > 0) {
						rd.setCode(1);
						rd.setData(objs);
					}
				} else {
					rd = activity.serverApi.getChildMeets(session.getAppId(),
							activity.confId, activity.meetId, "");

				}
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = rd;
				activity.handler.sendMessage(msg);
			} else if (what == 163) {
				ResponseData<List<ExpiredMeetInfoBean>> rd = activity.serverApi
						.getChildMeets(session.getAppId(), activity.confId,
								activity.meetId, "");

				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = rd;
				activity.handler.sendMessage(msg);
			}
		}
		return null;

	}
}
