/*
 * Applies the results of on-site event page requests to OnsiteActivitie, which OnsiteEventLoadTask
 * posts from a background thread. msg.what selects the request: 4 means a failure with optional
 * text, 1000 is the first load, 10002 is the next page and 10003 is a refresh. msg.obj is a
 * PageModel whose pageIndex acts as a status code (1 success, 0 no data, -400 or -100 request
 * failure) or is null. A successful first load or refresh builds or refills the EventAdapter and
 * caches the page with hasNext in cachePath. Empty or null results delete the cache.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.view.adapter.EventAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class OnsiteEventHandler extends Handler {

	final OnsiteActivitie onsiteActivitie;
	/**
	 * Context used only for showing toasts.
	 */
	Context context;
	public OnsiteEventHandler(OnsiteActivitie onsiteActivitie, Context context) {
		this.onsiteActivitie = onsiteActivitie;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what == 4) {
			
			// Default text is the no-data string; text carried in obj replaces it.
			String info = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("noDataTwo"));
			if(msg.obj != null) {
				info = msg.obj.toString();
			}
			onsiteActivitie.finishLoading(false, info);
			
		} else if(msg.what == 1000) {
			
			String info = null;
			if(msg.obj == null) {
				
				
				// A null first-load result is shown as a network problem, and the cache is
				// deleted.
				info =  onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("netException"));
				
				ActivityUtils.deleteCache(onsiteActivitie.cachePath);
			} else {
				
				PageModel<?> dataModel = (PageModel<?>)msg.obj;
				// pageIndex is read as a status code here, not as a page number.
				int errorCode = dataModel.getPageIndex();
				
				if(errorCode == 0) {
					
					String noInfoText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("noDataTwo"));
					info = noInfoText;
					ActivityUtils.deleteCache(onsiteActivitie.cachePath);
					
				} else if(errorCode == -400 || errorCode == -100) {
					
					// request failed
					String focusText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("loadDataFail"));
					String netExcpetion = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("netException"));
					String info2 = focusText + netExcpetion;
					info = info2;
					ToastUtils.showBottomText(context, info2);
					
				} else if(errorCode == 1) {
					// Loading is marked finished before the adapter is built, so the list area is
					// ready when the adapter is set.
					onsiteActivitie.finishLoading(true, null);
					onsiteActivitie.events = (List<EventBean>) dataModel.getItems();
					onsiteActivitie.adapter = new EventAdapter(onsiteActivitie.events, onsiteActivitie.activity, onsiteActivitie.cid);
					onsiteActivitie.adapter.setItemPartClickListener(onsiteActivitie.itemPartClickListener);
					boolean hasNext = dataModel.isHasMore();
					onsiteActivitie.updateFooterView(hasNext);
					onsiteActivitie.setListAdapter(onsiteActivitie.adapter);
					
					
					//缓存数据
					SerialDataBean<EventBean> cacheData = new SerialDataBean<EventBean>();
					// This cast requires getItems to return an ArrayList; any other List type
					// would throw ClassCastException here.
					cacheData.data = (ArrayList<EventBean>) onsiteActivitie.events;
					cacheData.hasNext = hasNext;
					ActivityUtils.saveCache(onsiteActivitie.cachePath, cacheData);
				} else {
					
					// Any other status first shows the no-data text, then sets info to the
					// load-failure text, which the block below shows when nothing is cached.
					// Example: status 5 with no cache ends on "loadDataFail"; with a cache it ends
					// as success.
					onsiteActivitie.finishLoading(false, onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("noDataTwo")));
					info = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("loadDataFail"));
				}
			}
			
			// With cached data on screen, loading always ends as success so errors do not hide the
			// cached list.
			if(onsiteActivitie.hasCachedData) {
				
				onsiteActivitie.finishLoading(true, null);
				
			} else {
				
				if(info != null) {
					onsiteActivitie.finishLoading(false, info);
				} else {
					onsiteActivitie.finishLoading(true, null);
				}
			}
			
		} else if(msg.what == 10002) {
			
			if(msg.obj == null) {
				// pageNo is stepped back so a retry asks for the same page.
				onsiteActivitie.pageNo -= 1;
				String focusText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("notMoreDataFail"));
				ToastUtils.showBottomText(context, focusText);
				
			} else {
				
				PageModel<?> dataModel = (PageModel<?>)msg.obj;
				int errorCode = dataModel.getPageIndex();
				if(errorCode == 0) {
					
					onsiteActivitie.pageNo -= 1;
					String focusText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("notMoreDataFail"));
					ToastUtils.showBottomText(context, focusText);
					
				} else if(errorCode == -400 || errorCode == -100) {
					
					onsiteActivitie.pageNo -= 1;
					String focusText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("loadMoreDataFail"));
					String netExcpetion = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("netException"));
					String info2 = focusText + netExcpetion;
					ToastUtils.showBottomText(context, info2);
					
				} else if(errorCode == 1) {
					
					PageModel<EventBean> data = (PageModel<EventBean>)msg.obj;
					boolean hasNext = data.isHasMore();
					// When no further pages exist, the footer is removed from the list and the
					// field is nulled, so later code sees that there is no footer.
					if(!hasNext) {
						onsiteActivitie.listView.removeFooterView(onsiteActivitie.footerView);
						onsiteActivitie.footerView = null;
					}
					List<EventBean> datas = data.getItems();
					// Appends to the existing adapter; this relies on an earlier successful load
					// or refresh having created it.
					onsiteActivitie.adapter.addEvents(datas);
				} else {
					
					onsiteActivitie.pageNo -= 1;
					String noInfoText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("loadMoreDataFail"));
					ToastUtils.showBottomText(context, noInfoText);
				}
			}
			// Every load-more outcome ends loading as success; failures show up only as toasts.
			onsiteActivitie.finishLoading(true, null);
			
		} else if(msg.what == 10003) {
			
			// Puts the refresh button back and hides its progress bar before handling the result;
			// either view may be absent.
			if(onsiteActivitie.refreshView != null) {
				onsiteActivitie.refreshView.setVisibility(View.VISIBLE);
			}
			if(onsiteActivitie.refreshBar != null) {
				onsiteActivitie.refreshBar.setVisibility(View.GONE);
			}
			
			if(msg.obj == null) {
				
				String info = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("notLatestData"));
				ToastUtils.showBottomToast(context, info);
				ActivityUtils.deleteCache(onsiteActivitie.cachePath);
				
			} else {
				
				PageModel<?> dataModel = (PageModel<?>)msg.obj;
				int errorCode = dataModel.getPageIndex();
				if(errorCode == 0) {
					
					String info = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("notLatestData"));
					ToastUtils.showBottomToast(context, info);
					ActivityUtils.deleteCache(onsiteActivitie.cachePath);
					
				} else if(errorCode == -400 || errorCode == -100) {
					
					String focusText = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("loadDataFail"));
					String netExcpetion = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("netException"));
					String info2 = focusText + netExcpetion;
					ToastUtils.showBottomText(context, info2);
					
				} else if(errorCode == 1) {
					
					PageModel<EventBean> data = (PageModel<EventBean>)msg.obj;
					onsiteActivitie.events = data.getItems();
					boolean hasNext = data.isHasMore();
					onsiteActivitie.updateFooterView(hasNext);
					
					// With no adapter yet, one is created and attached; otherwise it is cleared
					// and refilled in place.
					if(onsiteActivitie.adapter == null) {
						onsiteActivitie.adapter = new EventAdapter(onsiteActivitie.events, onsiteActivitie.activity, onsiteActivitie.cid);
						onsiteActivitie.adapter.setItemPartClickListener(onsiteActivitie.itemPartClickListener);
						onsiteActivitie.setListAdapter(onsiteActivitie.adapter);
					} else {
						onsiteActivitie.adapter.clear();
						onsiteActivitie.adapter.addEvents(onsiteActivitie.events);
					}
					//缓存数据
					SerialDataBean<EventBean> cacheData = new SerialDataBean<EventBean>();
					cacheData.data = (ArrayList<EventBean>) onsiteActivitie.events;
					cacheData.hasNext = hasNext;
					ActivityUtils.saveCache(onsiteActivitie.cachePath, cacheData);
				} else {
					
					String info = onsiteActivitie.getResources().getString(onsiteActivitie.resources.getStringId("notLatestData"));
					ToastUtils.showBottomToast(context, info);
				}
			}
		} else {
			// Unknown codes end loading as a failure only when obj carries text; otherwise the
			// message is ignored.
			if(msg.obj != null)
				onsiteActivitie.finishLoading(false, msg.obj.toString());
		}
	}

}
