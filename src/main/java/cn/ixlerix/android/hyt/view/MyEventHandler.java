/*
 * Applies the result of MyEventLoadTask to MyEventView. For what 26, a non-empty event list is
 * logged and wrapped in a new ScheduleAdapter wired to the view's part click listener, then
 * attached and shown. A null or empty list ends loading with noDataTwo, and any other what ends it
 * with dataError, both looked up through resourceLookup.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.EventBean;
import com.dalroro.android.common.utils.Logger;
import cn.ixlerix.android.hyt.view.adapter.ScheduleAdapter;

import java.util.List;

/**
 * 我的活动日程数据异步加载事件处理
 */
class MyEventHandler extends Handler {

	final MyEventView eventView;

	MyEventHandler(MyEventView eventView) {
		this.eventView = eventView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 26) {
			List<EventBean> eventBeans = (List<EventBean>) msg.obj;
			if (eventBeans == null || eventBeans.size() < 1) {
				String errorMsg = eventView.getResources().getString(
						eventView.resourceLookup.getResourceId("noDataTwo"));
				eventView.finishLoading(false, errorMsg);
			} else {
				// The whole list is written to the log through its toString.
				Logger.log("---MyEventView---", eventBeans.toString());
				eventView.adapter = new ScheduleAdapter(eventBeans,
						eventView.context);
				// Row favorite clicks reach eventView.partClickListener through this adapter.
				eventView.adapter.setPartClickListener(eventView.partClickListener);
				eventView.setListAdapter(eventView.adapter);
				eventView.finishLoading(true, null);
				// The list is made visible only after a non-empty list has been attached.
				eventView.listView.setVisibility(View.VISIBLE);
			}
		} else {
			String errorMsg = eventView.getResources().getString(
					eventView.resourceLookup.getResourceId("dataError"));
			eventView.finishLoading(false, errorMsg);
		}
	}
}
