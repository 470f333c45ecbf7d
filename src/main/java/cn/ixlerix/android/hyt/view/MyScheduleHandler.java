/*
 * Applies the result of MyScheduleLoadTask to MyScheduleView. For what 26, the agenda count is
 * logged, with null counted as 0. A non-empty list gets a new AgendaAdapter wired to the view's
 * part click listener and is shown. A null or empty list ends loading with noDataTwo, and any
 * other what ends it with loadFailedTip.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import com.dalroro.android.common.utils.Logger;
import cn.ixlerix.android.hyt.view.adapter.AgendaAdapter;

import java.util.List;

class MyScheduleHandler extends Handler {
	final MyScheduleView scheduleView;

	MyScheduleHandler(MyScheduleView scheduleView) {
		this.scheduleView = scheduleView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 26) {
			List<AgendaBean> agendas = (List<AgendaBean>) msg.obj;
			Logger.logMessage("收藏的议程数："+(agendas == null ? 0 : agendas.size()));
			if (agendas == null || agendas.size() < 1) {
				String errorMsg = scheduleView.getResources().getString(
						scheduleView.resourceLookup.getResourceId("noDataTwo"));
				scheduleView.finishLoading(false, errorMsg);
			} else {
				scheduleView.adapter = new AgendaAdapter(agendas, scheduleView.context);
				// Row favorite clicks reach scheduleView.partClickListener, which toggles records
				// through MyScheduleFavoriteListener.
				scheduleView.adapter.setOnListItemPartClickListener(scheduleView.partClickListener);
				scheduleView.setListAdapter(scheduleView.adapter);

				scheduleView.finishLoading(true, null);
				// The list is made visible only after a non-empty list has been attached.
				scheduleView.listView.setVisibility(View.VISIBLE);
			}

		} else {

			String errorMsg = scheduleView.getResources().getString(
					scheduleView.resourceLookup.getResourceId("loadFailedTip"));
			scheduleView.finishLoading(false, errorMsg);
		}
	}
}
