/*
 * Loads one page of shared apps in the background for AppShareAct and hands it to the activity's
 * dataLoader handler. With no argument it posts what 4. With a load type of 10001, 10002 or 10003
 * it fetches softs for the session app id, the current category and page, and posts the PageModel
 * under that same what. Any other type posts nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.SoftBean;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.PageModel;

class AppShareLoadTask extends AsyncTask<Object, Integer, Object> {
	final AppShareAct appShareAct;

	AppShareLoadTask(AppShareAct appShareAct) {
		this.appShareAct = appShareAct;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Object... params) {
		Message msg = Message.obtain();
		if (params == null || params.length < 1) {
			msg.what = 4;
			appShareAct.dataLoader.sendMessage(msg);
		} else {
			// The first parameter must be an Integer; a null or other type throws while unboxing
			// or casting.
			int what = (Integer) params[0]; // 加载类型
			SessionData session = SessionData.getInstance(appShareAct.hostActivity);
			if (what == 10001 || what == 10002 || what == 10003) {
				// The page size is fixed at 20, and cid and page are read from the activity at run
				// time, so they must be set before execute.
				PageModel<SoftBean> softs = appShareAct.dataHelper.getSofts(
						session.getAppId(), 
						appShareAct.cid,
						appShareAct.page, 
						20);
				msg.what = what;
				msg.obj = softs;
				appShareAct.dataLoader.sendMessage(msg);
			}
		}
		return null;
	}
}
