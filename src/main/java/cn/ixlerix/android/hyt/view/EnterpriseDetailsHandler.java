/*
 * Applies load results to the enterprise details screen on the handler's thread. A 111001 message
 * with code 1 stores the exhibitor and shows it, and any other code ends loading with a not-found
 * tip.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;

class EnterpriseDetailsHandler extends Handler {
	final EnterpriseDetails activity;

	EnterpriseDetailsHandler(EnterpriseDetails activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.what;
		int code = msg.arg1;
		// Messages of any other type are ignored, including the -500 message the load task posts
		// when it gets no arguments.
		if (type == 111001) {
			if (code == 1) {
				activity.exhibitor = (ExhibitorsBean) msg.obj;
				activity.showDetails();
			} else {
				String tip = activity.getString(activity.res
						.getStringId("notResultTip"));
				activity.onLoadFinished(false, tip);
			}
		}
	}
}
