/*
 * Forwards a delete-button tap to the schedule adapter's part-click listener with the row's event
 * and part index 0, and skips it when no listener is set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

import cn.ixlerix.android.hyt.bean.EventBean;

class ScheduleClickListener implements View.OnClickListener {

	final ScheduleAdapter adapter;
	final EventBean event;

	ScheduleClickListener(ScheduleAdapter adapter, EventBean event) {
		this.adapter = adapter;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onListItemPartClick(v, event, 0);
		}
	}

}
