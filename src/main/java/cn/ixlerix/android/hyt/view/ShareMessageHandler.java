/*
 * Applies shared-list load results to AppShareAct, choosing by msg.what and using the PageModel's
 * page index as a status code. Codes 10001 and 10003 replace the list contents and save them to
 * the cache. Code 10002 appends another page and keeps the scroll position. Code 4 shows an empty
 * state, and any other code shows a load failure.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.bean.SerialDataBean;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;

class ShareMessageHandler extends Handler{
	
	Context context;
	
	final AppShareAct act;
	
	public ShareMessageHandler(AppShareAct act,Context context) {
		this.act = act;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		PageModel pageModel;
		if (what == 4) {
			//无数据
			act.hideProgress(false, act.getResources().getString(act.resourceHelper.getStringId("noDataTwo")));
		} else if(what == 10001 || what == 10003) {
			pageModel = (PageModel) msg.obj;
			// The page index acts as the status: 1 is success, 0 picks the no-data text, -100 and
			// -400 pick the network-error text, and any other value picks the no-data text.
			int code = pageModel.getPageIndex();
			String message = null;
			switch (code) {
			case 0:
				message = act.getResources().getString(act.resourceHelper.getStringId("noDataTwo"));
				break;
			case -400:
			case -100:
				message = act.getResources().getString(act.resourceHelper.getStringId("loadDataFailNetError"));
				break;
			case 1:
				Logger.d("AppShareAct", "what="+what+" code="+code);
				act.hideProgress(true, "");
				// On success the adapter is cleared before the new items are added, so a reload
				// never duplicates rows.
				ArrayList datumList = pageModel.getItems();
				act.adapter.clear();
				act.adapter.addNews(datumList);
				SerialDataBean dataBean = new SerialDataBean();
				boolean hasNext = pageModel.isHasMore();
				act.updateFooter(hasNext);
				act.listView.setAdapter(act.adapter);
				act.listView.onRefreshDefaultComplete();
				dataBean.data = (ArrayList) datumList;
				dataBean.hasNext = hasNext;
				// The items and the hasNext flag are saved as one SerialDataBean at act.cachePath.
				ActivityUtils.saveObject(act.cachePath, dataBean);
				// Returning here skips the message display below.
				return;
			default:
				message = act.getResources().getString(act.resourceHelper.getStringId("noDataTwo"));
				break;
			}
			
			// If no data has loaded yet and the code is 10001, the list area shows the message.
			// After data has loaded, or for code 10003, the list stays visible and the message
			// appears as a toast instead.
			if(!act.dataLoaded && what != 10003) {
				act.hideProgress(false, message);
			} else {
				act.hideProgress(true, null);
				if(!TextUtils.isEmpty(message))
					ToastUtils.showBottomToast(this.context, message);
				act.listView.onRefreshDefaultComplete();
			}
		} else if (what == 10002) {
			pageModel = (PageModel) msg.obj;
			int code = pageModel.getPageIndex();
			String message = null;
			switch (code) {
			case 0:
				// Each failed load-more result steps act.page back by one.
				--act.page;
				message = act.getResources().getString(act.resourceHelper.getStringId("notMoreDataFail"));
				ToastUtils.showBottomToast(context, message);
				break;
			case -400:
			case -100:
				--act.page;
				message = act.getResources().getString(act.resourceHelper.getStringId("loadMoreDataFail"))
						+ act.getResources().getString(act.resourceHelper.getStringId("netException"));
				ToastUtils.showBottomToast(context, message);
				break;
			case 1:
				boolean hasmore = pageModel.isHasMore();
				ArrayList datumList = pageModel.getItems();
				// The first visible row is captured before setAdapter and restored afterwards, so
				// the view stays on the same row after items are appended.
				int firstVisible = act.listView.getFirstVisiblePosition();
				act.adapter.addNews(datumList);
				act.updateFooter(hasmore);
				act.listView.setAdapter(act.adapter);
				act.listView.setSelection(firstVisible);
				return;
			default:
				--act.page;
				message = act.getResources().getString(act.resourceHelper.getStringId("loadMoreDataFail"));
				ToastUtils.showBottomToast(context, message);
				break;
			}
		} else {
			// Any other what value shows the load-failure message.
			act.hideProgress(false, act.getResources().getString(act.resourceHelper.getStringId("loadDataFail")));
		}
	}
}
