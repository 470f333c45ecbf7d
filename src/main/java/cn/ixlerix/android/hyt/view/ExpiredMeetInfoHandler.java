/*
 * Applies the results that ExpiredMeetInfoLoadTask posts for what 161, 162 and 163 to
 * ExpiredMeetInfoAct. Each result hides the refresh bar and branches on the ResponseData code. A
 * code of 0 shows the no-data text and deletes the cache file. A code of 1 with a non-empty list
 * replaces meetList, shows it and writes it back to the cache file at placeholder. Any other code
 * shows the network error text.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.ExpiredMeetInfoBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ResponseData;

import java.util.ArrayList;
import java.util.List;

class ExpiredMeetInfoHandler extends Handler {

	final ExpiredMeetInfoAct activity;

	ExpiredMeetInfoHandler(ExpiredMeetInfoAct activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {
		// Any what outside 161 to 163 is ignored.
		if (msg != null) {
			int what = msg.what;
			if (what == 161 || what == 162 || what == 163) {
				activity.setRefreshBarVisible(View.GONE);
				// obj must be a ResponseData, because getCode is called on it without a null
				// check.
				ResponseData<List<ExpiredMeetInfoBean>> rd = (ResponseData<List<ExpiredMeetInfoBean>>) msg.obj;
				int code = rd.getCode();
				if (code == 0) {
					activity.showResultState(
							false,
							activity.getResources().getString(
									activity.resourceLookup
											.getResourceId("noDataTwo")), null);
					// The load task assigns placeholder only in its 161 and 162 paths, so that is
					// the file deleted here.
					ActivityUtils.deleteFile(activity.placeholder); // 删除不存在数据的缓存；避免出现错误。
				} else if (code == -100 || code == -400) {
					activity.showResultState(
							false,
							activity.getResources().getString(
									activity.resourceLookup
											.getResourceId("loadDataFailNetError")),
							null);
				} else {
					if (code != 1) {
						activity.showResultState(
								false,
								activity.getResources().getString(
										activity.resourceLookup
												.getResourceId("loadDataFailNetError")),
								null);
					} else {
						List<ExpiredMeetInfoBean> meets = rd.getData();
						if (meets != null && meets.size() >= 1) {
							activity.showResultState(true, "", null);
							// The old list is emptied before the field is pointed at the new one.
							if (activity.meetList != null) {
								activity.meetList.clear();
								activity.meetList = null;
							}
							activity.meetList = meets;
							activity.showMeetInfo();
							// 已显示缓存数据时，再从服务端刷新一次
							if (activity.loaded && what == 161) {
								activity.createLoadTask().execute(
										new Integer[] { 163 });
							}

							// 将最新数据保存到本地
							SerialDataBean temp = new SerialDataBean();
							// SerialDataBean.data holds an ArrayList, so the list must be an
							// ArrayList or this cast throws.
							temp.data = (ArrayList) meets;
							// The cache is rewritten on every successful result, including one
							// that was just read from the cache.
							ActivityUtils.writeObject(activity.placeholder, temp);
						} else {
							activity.showResultState(
									false,
									activity.getResources().getString(
											activity.resourceLookup
													.getResourceId("noDataTwo")),
									null);
						}
					}
				}
			}
		}
	}
}
