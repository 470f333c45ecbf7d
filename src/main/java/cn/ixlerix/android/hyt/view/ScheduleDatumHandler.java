/*
 * Shows ScheduleDatumLoadTask's result. For code 266 it sets a ConferenceFileAdapter when the page
 * has files, and otherwise hides the progress with a no-data message.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ConferenceFileBean;

import com.dalroro.android.common.utils.PageModel;

import java.util.List;

class ScheduleDatumHandler extends Handler {

	final ScheduleDatum datum;

	ScheduleDatumHandler(ScheduleDatum sd) {
		this.datum = sd;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// Messages with any other code are ignored.
		if (what == 266) {
			// The cast relies on the load task always sending a PageModel under code 266.
			PageModel<ConferenceFileBean> pageModel = (PageModel<ConferenceFileBean>) msg.obj;
			pageModel.getPageIndex();
			List<ConferenceFileBean> files = pageModel.getItems();
			if (files != null && files.size() >= 1) {
				datum.hideProgress(true, null);
				datum.setListAdapter(new ConferenceFileAdapter(datum,
						datum.context, files));
			} else {
				datum.hideProgress(false, datum.getResources().getString(
						datum.resHelper.getStringId("noDataTwo")));
			}
		}
	}
}
