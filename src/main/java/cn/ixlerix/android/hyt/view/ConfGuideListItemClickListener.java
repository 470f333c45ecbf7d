/*
 * Opens the detail screen for a tapped service-facility row, passing the MeetServiceBean as an
 * intent extra and logging a report event. Rows that hold any other type of object are ignored.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.MeetServiceBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

class ConfGuideListItemClickListener implements AdapterView.OnItemClickListener {
	private final ConfGuideListView confGuideListView;
	
	ConfGuideListItemClickListener(ConfGuideListView confGuideListView) {
		this.confGuideListView = confGuideListView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		Object o = adapter.getItemAtPosition(index);
		Logger.debug("ConfGuideListView", o.toString());
		if (o instanceof MeetServiceBean) {
			MeetServiceBean bean = (MeetServiceBean) o;
			Intent intent = new Intent();
			intent.putExtra("MeetServiceBean", bean);
			// The list screen itself serves as the Context for the intent.
			intent.setClass(confGuideListView, ConfGuideInfor.class);
			confGuideListView.startActivity(intent);
			ReportAgent.logEventWithType(confGuideListView.context,
					"v_ConfGuideInfor", 11, bean.id, "会场服务设施");
		}
	}

}
