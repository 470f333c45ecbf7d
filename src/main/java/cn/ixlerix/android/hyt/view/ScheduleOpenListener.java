/*
 * Opens the ScheduleInfo screen for one agenda item when clicked. The listener's AgendaBean is
 * passed as the "AgendaBean" extra, so it must be Serializable or Parcelable.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;

import cn.ixlerix.android.hyt.bean.AgendaBean;

class ScheduleOpenListener implements View.OnClickListener {

	final GuesterInfoView guesterInfoView;
	final AgendaBean agendaBean;

	ScheduleOpenListener(GuesterInfoView guesterInfoView,
			AgendaBean agendaBean) {
		this.guesterInfoView = guesterInfoView;
		this.agendaBean = agendaBean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(guesterInfoView, ScheduleInfo.class);
		intent.putExtra("AgendaBean", agendaBean);
		guesterInfoView.startActivity(intent);
	}
}
