/*
 * Loads the next day of agendas, or closes the list when dayOffset is zero or less or baseDay has
 * already reached it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final ScheduleList list;

	LoadMoreClickListener(ScheduleList sl) {
		this.list = sl;
	}

	@Override
	public void onClick(View v) {
		if (list.dayOffset <= 0 || list.dayOffset <= list.baseDay) {
			list.finish();
			return;
		}
		// AgendaLoadTask starts its search from this advanced baseDay.
		list.baseDay += 1;
		list.footerProgress.setVisibility(View.VISIBLE);
		list.createLoadTask().execute(Integer.valueOf(267));
	}
}
