/*
 * Turns expired-meeting query results into grid updates, toasts and cache writes on the handler's
 * thread. Message type 10001 is the first load, 10003 a refresh and 10002 a further page. Each
 * carries a PageModel whose page index acts as a status code: 1 means data arrived, 0 means none,
 * and -400, -100 or any other value means failure. Loaded rows go to the adapter, which is built
 * on first use with a configured ImageLoader, and are saved under dataPath through ActivityUtils.
 * When more pages exist, a placeholder row with id 100010 is appended, and the item-click listener
 * treats it as the load-more entry.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ixlerix.android.hyt.bean.ExpiredMeetBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.view.adapter.ExpiredMeetAdapter;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ExpiredMeetActHandler extends Handler {

	final ExpiredMeetAct activity;

	ExpiredMeetActHandler(ExpiredMeetAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null message is treated as a load failure with no view to show.
		if (msg == null) {
			String tip = activity
					.getResources()
					.getString(
							activity.res.getStringId("loadDataFail"));
			activity.onLoadFinished(false, tip, null);
			return;
		}
		int type = msg.what;
		if (type == 10001) {
			PageModel<ExpiredMeetBean> expiredMeetModel = (PageModel<ExpiredMeetBean>) msg.obj;
			int pageCode = expiredMeetModel.getPageIndex();

			// If cached rows are already on screen, a failed first load still ends in the success
			// state, so those rows stay visible.
			boolean useCache = activity.hasCache;

			String tip = "";
			// Status 0 shows the no-data text and also deletes the saved list at dataPath.
			if (pageCode == 0) {
				tip = activity
						.getResources()
						.getString(
								activity.res.getStringId("noDataTwo"));
				// 清除旧的缓存
				ActivityUtils.clearData(activity.dataPath);
			} else if (pageCode == -400) {
				tip = activity
						.getResources()
						.getString(
								activity.res.getStringId("loadDataFail"))
						+ activity
								.getResources()
								.getString(
										activity.res
												.getStringId("netException"));
			} else if (pageCode == -100) {
				// 出错
				tip = activity
						.getResources()
						.getString(
								activity.res.getStringId("loadDataFail"))
						+ activity
								.getResources()
								.getString(
										activity.res
												.getStringId("netException"));
			} else if (pageCode == 1) {
				// 服务器数据
				List<ExpiredMeetBean> infos = expiredMeetModel.getItems();

				// A status-1 page with no items is handled as a failure and gets the network-error
				// tip.
				if (infos != null && infos.size() >= 1) {

					boolean data = expiredMeetModel.isHasMore();
					// When hasMore is true, a placeholder bean with id 100010 is added as the last
					// row. It serves as the load-more entry and is also written to the cache with
					// the real rows.
					if (data) {
						ExpiredMeetBean info = new ExpiredMeetBean();
						info.id = 100010;
						infos.add(info);
					}

					// The adapter and its image loader are created once, on the first successful
					// load, and reused by refresh and paging.
					if (activity.adapter == null) {
						activity.imageLoader = ImageLoader
								.getInstance(activity.context);
						activity.imageLoader.setCacheDirs(
								Constants.imageCacheDir,
								Constants.hytRootDir,
								Constants.confDataDir);
						activity.adapter = new ExpiredMeetAdapter(
								activity.context,
								null,
								activity.imageLoader);
					}

					// Clearing before adding makes this page replace the grid contents instead of
					// appending to them.
					activity.adapter.clear();
					activity.adapter.addItems(infos);
					activity.gridView.setAdapter(activity.adapter);

					// The saved bean holds the rows, including the placeholder, together with the
					// hasMore flag.
					SerialDataBean cacheBean = new SerialDataBean();

					cacheBean.data = (ArrayList) infos;
					cacheBean.hasNext = data;
					// 保存最新加载的数据
					ActivityUtils.saveData(
							activity.dataPath, cacheBean);

					tip = "";
				} else {
					// 其它错误或没数据，使用缓存
					tip = activity
							.getResources()
							.getString(
									activity.res
											.getStringId("loadDataFail"))
							+ activity
									.getResources()
									.getString(
											activity.res
													.getStringId("netException"));
				}
			} else {
				tip = activity
						.getResources()
						.getString(
								activity.res.getStringId("loadDataFail"))
						+ activity
								.getResources()
								.getString(
										activity.res
												.getStringId("netException"));
			}

			// The error state is shown only when there is no cache and a tip was set; otherwise
			// the grid is shown. For example, status -400 with a cache shows the grid, while the
			// same status without a cache shows the failure tip.
			if (!useCache && !TextUtils.isEmpty(tip)) {
				activity.onLoadFinished(false, tip, null);
			} else {
				activity.onLoadFinished(true, "", activity.gridView);
			}
		} else if (type == 10003) {
			// A refresh hides the refresh indicator and shows the grid before checking the result.
			// Failures below therefore only raise a toast and keep the current rows.
			activity.setRefreshing(View.GONE);
			activity.onLoadFinished(true, "", activity.gridView);

			PageModel<ExpiredMeetBean> expiredMeetModel = (PageModel<ExpiredMeetBean>) msg.obj;
			int pageCode = expiredMeetModel.getPageIndex();
			if (pageCode == 0) {
				ToastUtils.showBottomToast(activity.context, activity
						.getResources().getString(
								activity.res
										.getStringId("notLatestData")));
			} else if (pageCode == -400) {
				ToastUtils.showBottomToast(
						activity.context,
						activity.getResources().getString(
								activity.res
										.getStringId("loadDataFail"))
								+ activity.getResources().getString(
										activity.res
												.getStringId("netException")));
			} else if (pageCode == -100) {
				// 出错
				ToastUtils.showBottomToast(
						activity.context,
						activity.getResources().getString(
								activity.res
										.getStringId("loadDataFail"))
								+ activity.getResources().getString(
										activity.res
												.getStringId("netException")));
			} else if (pageCode == 1) {
				// 服务器数据
				List<ExpiredMeetBean> infos = expiredMeetModel.getItems();
				// New rows replace the grid and the saved cache just as in the first load, but an
				// empty result only toasts that there is no newer data.
				if (infos != null && infos.size() >= 1) {
					boolean data = expiredMeetModel.isHasMore();
					if (data) {
						ExpiredMeetBean info = new ExpiredMeetBean();
						info.id = 100010;
						infos.add(info);
					}
					if (activity.adapter == null) {
						activity.imageLoader = ImageLoader
								.getInstance(activity.context);
						activity.imageLoader.setCacheDirs(
								Constants.imageCacheDir,
								Constants.hytRootDir,
								Constants.confDataDir);
						activity.adapter = new ExpiredMeetAdapter(
								activity.context,
								null,
								activity.imageLoader);
					}

					activity.adapter.clear();
					activity.adapter.addItems(infos);
					activity.gridView.setAdapter(activity.adapter);

					SerialDataBean cacheBean = new SerialDataBean();

					cacheBean.data = (ArrayList) infos;
					cacheBean.hasNext = data;
					// 保存最新加载的数据
					ActivityUtils.saveData(
							activity.dataPath, cacheBean);
				} else {// 没有新数据
					ToastUtils.showBottomToast(activity.context, activity
							.getResources().getString(
									activity.res
											.getStringId("notLatestData")));
				}
			} else {
				ToastUtils.showBottomToast(
						activity.context,
						activity.getResources().getString(
								activity.res
										.getStringId("loadDataFail"))
								+ activity.getResources().getString(
										activity.res
												.getStringId("netException")));
			}
		} else if (type == 10002) {// 更多数据
			// The progress bar on the more row was stored by the item-click listener, and it is
			// hidden before the result is checked.
			activity.refreshProgress.setVisibility(View.GONE);
			PageModel<ExpiredMeetBean> expiredMeetModel = (PageModel<ExpiredMeetBean>) msg.obj;
			int pageCode = expiredMeetModel.getPageIndex();
			if (pageCode == 0) {
				ToastUtils.showBottomToast(activity.context, activity
						.getResources().getString(
								activity.res
										.getStringId("notMoreDataFail")));
			} else if (pageCode == -400) {
				ToastUtils.showBottomToast(
						activity.context,
						activity.getResources().getString(
								activity.res
										.getStringId("loadDataFail"))
								+ activity.getResources().getString(
										activity.res
												.getStringId("netException")));
			} else if (pageCode == -100) {
				// 出错
				ToastUtils.showBottomToast(
						activity.context,
						activity.getResources().getString(
								activity.res
										.getStringId("loadDataFail"))
								+ activity.getResources().getString(
										activity.res
												.getStringId("netException")));
			} else if (pageCode == 1) {
				// 服务器数据
				List<ExpiredMeetBean> infos = expiredMeetModel.getItems();
				if (infos != null && infos.size() >= 1) {
					List<ExpiredMeetBean> adapterInfos = activity.adapter
							.getItems();
					// The last row is removed because a further page is requested only from the
					// placeholder, which sits last.
					if (adapterInfos != null && adapterInfos.size() > 0) {
						// 移除加载更多那一项
						adapterInfos.remove(adapterInfos.size() - 1);
					}
					// The result is the earlier rows followed by the new page. For example, 10 new
					// and 20 shown give 30 rows, plus the more row when hasMore is true.
					infos.addAll(0, adapterInfos);
					// A new placeholder is appended only when the server reports yet more pages.
					boolean data = expiredMeetModel.isHasMore();
					if (data) {
						ExpiredMeetBean info = new ExpiredMeetBean();
						info.id = 100010;
						infos.add(info);
					}

					// Unlike the first load and the refresh, the merged list is not saved to the
					// cache.
					activity.adapter.clear();
					activity.adapter.addItems(infos);
				} else {// 没有新数据
					ToastUtils.showBottomToast(activity.context, activity
							.getResources().getString(
									activity.res
											.getStringId("notMoreDataFail")));
				}
			} else {
				ToastUtils.showBottomToast(
						activity.context,
						activity.getResources().getString(
								activity.res
										.getStringId("loadDataFail"))
								+ activity.getResources().getString(
										activity.res
												.getStringId("netException")));
			}
		} else {
			// Unknown message types end loading with the no-data tip and no view.
			String tip = activity
					.getResources()
					.getString(
							activity.res.getStringId("noDataTwo"));
			activity.onLoadFinished(false, tip, null);
		}
	}
}
