/*
 * Applies appointment list results to the list screen on the handler's thread. Type 111001
 * (initial or manual load) and type 111003 (poll result) both end the pull-to-refresh and loading
 * views. When arg1 == 1 and the list is not empty, they replace the adapter contents and update
 * the destine flags. On failure they show the no-result tip only when the adapter is empty. Every
 * message, whatever its type, then starts the poll thread if resumed is false.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.AppointmentBean;

import com.dalroro.android.common.utils.StringUtils;

import java.util.List;

/**
 * @Title: AppointmentListHandler.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 更新数据列表
 *
 */
class AppointmentListHandler extends Handler {

	private final AppointmentListView listView;
	
	AppointmentListHandler(AppointmentListView listView) {
		this.listView = listView;		
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		int errorCode = msg.arg1;

		if (what == 111001) {
			listView.listView.onRefreshDefaultComplete();
			listView.firstLoaded = false;
			listView.loadingHelper.hideLoading(true, null);
			if (errorCode == 1) {
				List<AppointmentBean> appointments = (List<AppointmentBean>) msg.obj;
				if (!StringUtils.isEmpty(appointments)) {
					listView.adapter.clear();
					listView.adapter.addItems(appointments);
					listView.loadingHelper.hideLoading(true, null);
					listView.updateDestineFlags(appointments);

					if (!listView.hasDestineType) {
					}
				}
			} else {
				// After a failure an empty list gets the tip, and otherwise the rows already shown
				// stay visible.
				if(listView.adapter.getCount() <= 0){
					listView.loadingHelper.hideLoading(false,
							listView.getString(listView.resourceLookup
									.getResId("notResultTip")),
									8);
				}
				else{
					listView.loadingHelper.hideLoading(true,null);
				}
			}
		} else if (what == 111003) {
			listView.listView.onRefreshDefaultComplete();
			listView.firstLoaded = false;			
			listView.loadingHelper.hideLoading(true, null);
			if (errorCode == 1) {
				List<AppointmentBean> appointments = (List<AppointmentBean>) msg.obj;
				if (!StringUtils.isEmpty(appointments)) {
					listView.adapter.clear();
					listView.adapter.addItems(appointments);
					listView.updateDestineFlags(appointments);

					if (!listView.hasDestineType) {
					}
				}
			} else {
				if(listView.adapter.getCount() <= 0){
					listView.loadingHelper.hideLoading(false,
							listView.getString(listView.resourceLookup
									.getResId("notResultTip")),
									8);
				}
				else{
					listView.loadingHelper.hideLoading(true,null);
				}		
			}
		}

		// resumed is also the poll loop's run condition, so setting it here both marks the loop as
		// started and keeps it running.
		if (!listView.resumed) {
			listView.resumed = true;
			Thread refreshThread = new Thread(listView.refreshRunnable);
			refreshThread.start();
		}
	}

}
