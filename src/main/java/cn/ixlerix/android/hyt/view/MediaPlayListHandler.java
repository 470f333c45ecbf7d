/*
 * Applies results posted by MediaPlayLoadTask to MediaPlayListView on this handler's thread.
 * msg.what selects the request: 10001 builds a new adapter, 10002 appends a further page to the
 * existing adapter, 10003 replaces the shown items, and 4 or any other value ends loading as a
 * failure. For the three request codes, msg.obj is a PageModel whose page index serves as a
 * status: 1 carries items, 0 gives a no-data message, -400 or -100 add the netException text, and
 * any other value gives a failure text. Successful 10001 and 10003 results are saved as a
 * SerialDataBean at listView.dataFilePath, and some empty results clear that file.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.MediaPlayBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.view.adapter.MediaPlayAdapter;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 媒体报道数据异步加载事件处理
 */
class MediaPlayListHandler extends Handler {

	final MediaPlayListView listView;
	/**
	 * Context used only for the toasts this handler shows.
	 */
	Context context;

	public MediaPlayListHandler(MediaPlayListView listView, Context context) {
		this.listView = listView;
		this.context = context;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void handleMessage(Message msg) {
		String errorMsg = null;
		// MediaPlayLoadTask posts 4 when it was started without a request code; any text in
		// msg.obj is shown instead of the generic loadDataFail string.
		if (msg.what == 4) {

			if (msg.obj != null) {
				errorMsg = msg.obj.toString();
			} else {
				errorMsg = listView.getResources().getString(
						listView.resHelper.getResourceId("loadDataFail"));
			}
			listView.finishLoading(false, errorMsg);

		} else if (msg.what == 10001) {

			// A null page means the API call returned nothing, so the saved copy at dataFilePath
			// is cleared as well.
			if (msg.obj == null) {
				errorMsg = listView
						.getResources()
						.getString(
								listView.resHelper.getResourceId("loadDataFail"));
				ActivityUtils.clearSerialData(listView.dataFilePath);
			} else {
				PageModel<MediaPlayBean> pageData = (PageModel<MediaPlayBean>) msg.obj;
				int tagNumber = pageData.getPageIndex();
				// Status 0 shows noDataTwo and also clears the saved copy.
				if (tagNumber == 0) {
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("noDataTwo"));
					ActivityUtils.clearSerialData(listView.dataFilePath);
				} else if (tagNumber == -400
						|| tagNumber == -100) {
					errorMsg = listView.getResources().getString(
							listView.resHelper.getResourceId("loadDataFail"));
					errorMsg += listView.getResources().getString(
							listView.resHelper.getResourceId("netException"));
					ToastUtils.showText(context, errorMsg);
				} else if (tagNumber != 1) {
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("noDataTwo"));
				} else {
					if (tagNumber == 1) {
						// The page's list goes into listView.items and is passed to both the new
						// adapter and the saved SerialDataBean; footer state follows the page's
						// hasMore flag.
						listView.items = pageData.getItems();
						listView.adapter = new MediaPlayAdapter(
								listView.items, listView.context);
						boolean hasMore = pageData.isHasMore();
						listView.updateFooterView(hasMore);
						listView.listView.setAdapter(listView.adapter);
						// 序列化数据
						SerialDataBean s = new SerialDataBean();
						s.data = listView.items;
						s.hasNext = hasMore;
						// 添加数据
						ActivityUtils.saveSerialData(listView.dataFilePath, s);
					}
				}
			}
			// When the view already reports hasData, loading ends as a success even if an error
			// text was set above. Otherwise a set text ends loading with that message. For
			// example, status 0 with no data shown leads to finishLoading(false, noDataTwo).
			if (listView.hasData) {
				listView.finishLoading(true, null);
			} else {
				if (errorMsg != null) {
					listView.finishLoading(false, errorMsg);
				} else {
					listView.finishLoading(true, null);
				}
			}

		} else if (msg.what == 10002) {
			// On the load-more path, MediaPlayListMoreListener increments pageNo before the task
			// runs, so every failure here decrements it again. For example, 2 becomes 3 on the
			// click and returns to 2 on failure, and the next click asks for page 3 again.
			if (msg.obj == null) {
				listView.pageNo--;
				errorMsg = listView.getResources().getString(
						listView.resHelper.getResourceId("loadDataFail"));
				ToastUtils.showText(context, errorMsg);
			} else {
				PageModel<MediaPlayBean> pageData = (PageModel<MediaPlayBean>) msg.obj;
				int tagNumber = pageData.getPageIndex();
				listView.finishLoading(true, null);
				// Status 0 on a later page rolls back pageNo, shows notMoreDataFail and updates
				// the footer as having no more pages.
				if (tagNumber == 0) {
					listView.pageNo--;
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("notMoreDataFail"));
					ToastUtils.showText(context, errorMsg);
					listView.updateFooterView(false);
				} else if (tagNumber == -400
						|| tagNumber == -100) {
					listView.pageNo--;
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("loadMoreDataFail"));
					errorMsg += listView.getResources().getString(
							listView.resHelper.getResourceId("netException"));
					ToastUtils.showText(context, errorMsg);
				} else if (tagNumber != 1) {
					listView.pageNo--;
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("loadMoreDataFail"));
					ToastUtils.showText(context, errorMsg);
				} else {
					if (tagNumber == 1) {
						boolean hasMore = pageData.isHasMore();
						listView.updateFooterView(hasMore);
						ArrayList<MediaPlayBean> datas = pageData.getItems();
						// This appends to the existing adapter, so a 10001 or 10003 load must
						// already have set listView.adapter; appended pages are not written to the
						// saved copy.
						listView.adapter.addItems(datas);
					}
				}
			}
			// Reached for every 10002 result, including a null page, which skips the call inside
			// the else branch.
			listView.finishLoading(true, null);

		} else if (msg.what == 10003) {
			// 10003 is a refresh. The refresh control is shown again and the progress layout
			// hidden before the result is examined, and finishLoading is not called on this path.
			if (listView.refreshView != null)
				listView.refreshView.setVisibility(View.VISIBLE);
			if (listView.progressBarLayout != null)
				listView.progressBarLayout.setVisibility(View.GONE);
			// A null refresh result toasts notLatestData and clears the saved copy; the list
			// already shown is left in place.
			if (msg.obj == null) {
				errorMsg = listView
						.getResources()
						.getString(
								listView.resHelper
										.getResourceId("notLatestData"));
				ToastUtils.showText(context, errorMsg);
				ActivityUtils.clearSerialData(listView.dataFilePath);
			} else {
				PageModel<MediaPlayBean> pageData = (PageModel<MediaPlayBean>) msg.obj;
				int tagNumber = pageData.getPageIndex();
				if (tagNumber == 0) {
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("notLatestData"));
					ToastUtils.showText(context, errorMsg);
					ActivityUtils.clearSerialData(listView.dataFilePath);
				} else if (tagNumber == -400
						|| tagNumber == -100) {
					errorMsg = listView.getResources().getString(
							listView.resHelper.getResourceId("loadDataFail"));
					errorMsg += listView.getResources().getString(
							listView.resHelper.getResourceId("netException"));
					ToastUtils.showText(context, errorMsg);
				} else if (tagNumber != 1) {
					errorMsg = listView
							.getResources()
							.getString(
									listView.resHelper
											.getResourceId("notLatestData"));
					ToastUtils.showText(context, errorMsg);
				} else {
					if (tagNumber == 1) {
						listView.items = pageData.getItems();
						boolean hasMore = pageData.isHasMore();
						listView.updateFooterView(hasMore);
						// The adapter is created and attached on first use; otherwise the same
						// instance is cleared and refilled, so the ListView keeps its adapter.
						if (listView.adapter == null) {
							listView.adapter = new MediaPlayAdapter(
									listView.items, listView.context);
							listView.listView.setAdapter(listView.adapter);
						} else {
							listView.adapter.clear();
							listView.adapter.addItems(listView.items);
						}
						SerialDataBean s = new SerialDataBean();
						s.data = listView.items;
						s.hasNext = hasMore;
						// 添加数据
						ActivityUtils.saveSerialData(listView.dataFilePath, s);
					}
				}
			}
		} else {
			// Any unknown what code ends loading as a failure with the generic loadDataFail text.
			errorMsg = listView.getResources().getString(
					listView.resHelper.getResourceId("loadDataFail"));
			listView.finishLoading(false, errorMsg);
		}
	}
}
