/*
 * Opens the detail screen for a tapped agenda row: when the adapter item at that position is an
 * AgendaBean, it is put in the "AgendaBean" extra and a ScheduleInfo activity is started from the
 * owning ScheduleList.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.AgendaBean;

class AgendaItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final ScheduleList list;
	
	AgendaItemClickListener(ScheduleList sl) {
		this.list = sl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		// Any other item, including null, makes the click do nothing.
		if(obj instanceof AgendaBean) {
			AgendaBean ag = (AgendaBean) obj;
			Intent intent = new Intent();
			intent.putExtra("AgendaBean", ag);
			intent.setClass(list, ScheduleInfo.class);
			list.startActivity(intent);
		} 
	}
}
