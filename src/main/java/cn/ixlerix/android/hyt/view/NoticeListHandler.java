/*
 * Applies the results of announcement page requests to NoticeListView. NoticeLoadTask posts these
 * results from a background thread. msg.what picks the request kind: 4 means the task got no
 * parameters, 10001 is the first load, 10002 is the next page and 10003 is a refresh. msg.obj
 * carries the PageModel or null. On success the handler builds or fills the AnnounceAdapter,
 * updates the footer and saves the items with hasNext to cachePath. It reads and writes the view's
 * announces, adapter, pageNo and loading state, so every change to the list happens here on the
 * handler's thread.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.AnnounceBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.view.adapter.AnnounceAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;

class NoticeListHandler  extends Handler {

	final NoticeListView noticeListView;
	/**
	 * Context used only for showing toasts.
	 */
	Context context;
	public NoticeListHandler(NoticeListView noticeListView, Context context) {
		this.noticeListView = noticeListView;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// Missing-parameter case: text carried in obj wins, otherwise the generic load-failure
		// string is shown.
		if(msg.what == 4) {
			
			String info;
			if(msg.obj != null) {
				info = msg.obj.toString();
			} else {
				// resources.getStringId turns a string resource name into its id, which
				// getResources then resolves to text; the same pattern is used for every message
				// below.
				info = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadDataFail"));
			}
			noticeListView.finishLoading(false, info);
			
		} else if(msg.what == 10001) {
			
			String info = null;
			if(msg.obj == null) {
				
				info = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadDataFail"));
				// A null result counts as a failed first load, and the cache is removed so stale
				// announcements are not shown later.
				ActivityUtils.deleteCache(noticeListView.cachePath);
				
			} else {
				
				PageModel<?> dataModel = (PageModel<?>)msg.obj;
				// pageIndex is read as a status code, not a page number: 0 means no items, -400 or
				// -100 means the request failed, 1 means success, and any other value falls to the
				// last branch.
				int errorCode = dataModel.getPageIndex();
				
				if(errorCode == 0) {
					
					String noInfoText = noticeListView.getResources().getString(noticeListView.resources.getStringId("noDataTwo"));
					info = noInfoText;
					// With no announcements the cache is deleted too, so the next opening does not
					// show old items.
					ActivityUtils.deleteCache(noticeListView.cachePath);
					
				} else if(errorCode == -400 || errorCode == -100) {
					
					// request failed
					String focusText = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadDataFail"));
					String netExcpetion = noticeListView.getResources().getString(noticeListView.resources.getStringId("netException"));
					String info2 = focusText + netExcpetion;
					info = info2;
					// The toast appears at once; info is also set so the loading view shows the
					// same text when no cached list is on screen.
					ToastUtils.showBottomToast(context, info2);
					
				} else if(errorCode == 1) {
					
					@SuppressWarnings("unchecked")
					PageModel<AnnounceBean> data = (PageModel<AnnounceBean>)msg.obj;
					noticeListView.announces = data.getItems();
					// A new adapter replaces any earlier one, and the click listener is attached
					// before the adapter is set on the list.
					noticeListView.adapter = new AnnounceAdapter(noticeListView.announces, noticeListView.activity, noticeListView.screenWidth);
					noticeListView.adapter.setItemClickListener(noticeListView.adapterCallback);
					boolean hasNext = data.isHasMore();
					noticeListView.updateFooterView(hasNext);
					noticeListView.setListAdapter(noticeListView.adapter);
					
					//缓存数据
					SerialDataBean<AnnounceBean> cacheData = new SerialDataBean<AnnounceBean>();
					cacheData.data = noticeListView.announces;
					cacheData.hasNext = hasNext;
					// Only first-page results are cached here; load-more pages are never written,
					// so the cache always holds one page plus its hasNext flag.
					ActivityUtils.saveCache(noticeListView.cachePath, cacheData);
				} else {
					
					String noInfoText = noticeListView.getResources().getString(noticeListView.resources.getStringId("noDataTwo"));
					info = noInfoText;
				}
			}
			
			// With cached data already showing, loading always ends as success, so errors do not
			// hide the list. Example: cache present and status 0 gives info "noDataTwo", but
			// finishLoading(true, null) runs and only the cache is deleted.
			if(noticeListView.hasCachedData) {
				
				noticeListView.finishLoading(true, null);
				
			} else {
				
				if(info != null) {
					noticeListView.finishLoading(false, info);
				} else {
					// info stays null only on the success branch.
					noticeListView.finishLoading(true, null);
				}
			}
			
		} else if(msg.what == 10002) {
			
			if(msg.obj == null) {
				// Steps pageNo back by one so the next load-more asks for the same page again.
				noticeListView.pageNo -= 1;
				String focusText = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadMoreDataFail"));
				ToastUtils.showBottomToast(context, focusText);
			} else {
				
				PageModel<?> dataModel = (PageModel<?>)msg.obj;
				int errorCode = dataModel.getPageIndex();
				noticeListView.finishLoading(true, null);
				
				if(errorCode == 0) {
					noticeListView.pageNo -= 1;
					String focusText = noticeListView.getResources().getString(noticeListView.resources.getStringId("notMoreDataFail"));
					ToastUtils.showBottomToast(context,  focusText);
					// Status 0 on a later page means the list is exhausted, so the footer is
					// switched to its no-more state.
					noticeListView.updateFooterView(false);
					
				} else if(errorCode == -400 || errorCode == -100) {
					
					noticeListView.pageNo -= 1;
					String focusText = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadMoreDataFail"));
					String netExcpetion = noticeListView.getResources().getString(noticeListView.resources.getStringId("netException"));
					String info2 = focusText + netExcpetion;
					ToastUtils.showBottomToast(context, info2);
					
				} else if(errorCode == 1) {
					
					@SuppressWarnings("unchecked")
					PageModel<AnnounceBean> data = (PageModel<AnnounceBean>)msg.obj;
					boolean hasNext = data.isHasMore();
					noticeListView.updateFooterView(hasNext);
					ArrayList<AnnounceBean> datas = data.getItems();
					// Appends to the existing adapter; this relies on an earlier successful load
					// or refresh having created it.
					noticeListView.adapter.addAnnounces(datas);
				} else {
					
					noticeListView.pageNo -= 1;
					String noInfoText = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadMoreDataFail"));
					ToastUtils.showBottomToast(context, noInfoText);
				}
			}
			// Every load-more outcome ends loading as success, so a failure never replaces the
			// list with an error view; it shows up only as one of the toasts above.
			noticeListView.finishLoading(true, null);
			
		} else if(msg.what == 10003) {
			
			// Puts the refresh button back and hides its progress bar before handling the result;
			// either view may be absent.
			if(noticeListView.refreshView != null) {
				noticeListView.refreshView.setVisibility(View.VISIBLE);
			}
			if(noticeListView.refreshBar != null) {
				noticeListView.refreshBar.setVisibility(View.GONE);
			}
			
			// Refresh failures only show a toast and keep the current list; a null result and
			// status 0 also delete the cache.
			if(msg.obj == null) {
				
				String info = noticeListView.getResources().getString(noticeListView.resources.getStringId("notLatestData"));
				ToastUtils.showBottomToast(context, info);
				ActivityUtils.deleteCache(noticeListView.cachePath);
				
			} else {
				
				PageModel<?> dataModel = (PageModel<?>)msg.obj;
				int errorCode = dataModel.getPageIndex();
				
				if(errorCode == 0) {
					
					String info = noticeListView.getResources().getString(noticeListView.resources.getStringId("notLatestData"));
					ToastUtils.showBottomToast(context, info);
					ActivityUtils.deleteCache(noticeListView.cachePath);
					
				} else if(errorCode == -400 || errorCode == -100) {
					
					String focusText = noticeListView.getResources().getString(noticeListView.resources.getStringId("loadDataFail"));
					String netExcpetion = noticeListView.getResources().getString(noticeListView.resources.getStringId("netException"));
					String info2 = focusText + netExcpetion;
					ToastUtils.showBottomToast(context, info2);
					
				} else if(errorCode == 1) {
					
					@SuppressWarnings("unchecked")
					PageModel<AnnounceBean> data = (PageModel<AnnounceBean>)msg.obj;
					noticeListView.announces = data.getItems();
					boolean hasNext = data.isHasMore();
					noticeListView.updateFooterView(hasNext);
					
					// The adapter is null when no earlier load succeeded, so one is created and
					// attached; otherwise its contents are replaced in place, which keeps the
					// list's adapter instance.
					if(noticeListView.adapter == null) {
						noticeListView.adapter = new AnnounceAdapter(noticeListView.announces, noticeListView.activity, noticeListView.screenWidth);
						noticeListView.adapter.setItemClickListener(noticeListView.adapterCallback);
						noticeListView.setListAdapter(noticeListView.adapter);
					} else {
						noticeListView.adapter.clearAnnounces();
						noticeListView.adapter.addAnnounces(noticeListView.announces);
					}
					//缓存数据
					SerialDataBean<AnnounceBean> cacheData = new SerialDataBean<AnnounceBean>();
					cacheData.data = noticeListView.announces;
					cacheData.hasNext = hasNext;
					ActivityUtils.saveCache(noticeListView.cachePath, cacheData);
				} else {
					
					String info = noticeListView.getResources().getString(noticeListView.resources.getStringId("notLatestData"));
					ToastUtils.showBottomToast(context, info);
				}
			}
		} else {
			// Any other message code is reported as a load failure.
			noticeListView.finishLoading(false, noticeListView.getResources().getString(noticeListView.resources.getStringId("loadDataFail")));
		}
	}

}
