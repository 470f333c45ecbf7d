/*
 * Applies exhibitor results posted by the background load task to the exhibitor screen, on the
 * handler's thread. The message type picks the branch. Full lists and paged models are grouped
 * with groupByPingyin and passed to the adapter. hasMore and footerView decide whether the
 * load-more footer stays on the list. Status text goes through showResult, and short notices go
 * through showToast.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;

import java.util.List;

class ExhibitorViewHandler extends Handler {

	final ExhibitorView activity;
	Context context;

	public ExhibitorViewHandler(ExhibitorView activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.what;
		// Type 4 shows a failure state labelled with a keyword; when obj is null, the last stored
		// keyword is reused.
		if (type == 4) {
			if (msg.obj != null) {
				activity.lastKeyword = msg.obj.toString();
			}
			activity.showResult(false, activity.lastKeyword);
		} else if (type == 1000) {
			@SuppressWarnings("unchecked")
			List<ExhibitorsBean> exhibits = (List<ExhibitorsBean>) msg.obj;
			if (exhibits == null || exhibits.size() < 1) {
				activity.showResult(false, activity
						.getResources().getString(
								activity.res.getStringId("noDataTwo")));
			} else {
				activity.exhibitors = exhibits;

				// The adapter is cleared first so that the grouped list replaces what is shown
				// rather than extending it.
				activity.adapter.clear();
				List<ExhibitorsBean> group = activity
						.groupByPingyin(activity.exhibitors);
				activity.adapter.addExhibitors(group);
				// The footer follows hasMore as it stood before this load, because this message
				// carries no paging flag.
				activity.updateFooter(activity.hasMore);

				activity.showResult(true, "");
			}
		} else if (type == 10002) {
			// 查询结果
			if (msg.obj == null) {
				activity.showResult(false, null);
				activity.showToast(activity
						.getResources()
						.getString(
								activity.res
										.getStringId("noFindData")));
			} else {
				activity.exhibitors = (List<ExhibitorsBean>) msg.obj;

				activity.adapter.clear();
				activity.adapter.addExhibitors(activity
						.groupByPingyin(activity.exhibitors));
				// A successful search replaces the list and removes the load-more footer, so no
				// further page can be requested from the search results.
				if (activity.footerView != null) {
					activity.getListView().removeFooterView(
							activity.footerView);
					activity.footerView = null;
				}
				activity.showResult(true, null);
			}
		} else if (type == 10003) {
			// Type 10003 is the failed-search path: obj holds the text to toast, and that text is
			// also kept as lastKeyword.
			if (msg.obj != null) {
				if (msg.obj != null) {
					activity.lastKeyword = msg.obj.toString();
				}
				activity.showToast(activity.lastKeyword);
			}
		} else if (type == 10004) {
			PageModel<ExhibitorsBean> model = (PageModel<ExhibitorsBean>) msg.obj;
			// In type 10004, which appends the next page, the model's page index works as a status
			// code. 0 means no more data and drops the footer, 1 means success, and anything else
			// is a load failure.
			int code = model.getPageIndex();
			if (code == 0) {
				activity.showResult(false, activity
						.getResources().getString(
								activity.res
										.getStringId("notMoreDataFail")));
				if (activity.footerView != null) {
					activity.getListView().removeFooterView(
							activity.footerView);
					activity.footerView = null;
				}
			} else if (code == 1) {
				activity.hasMore = model.isHasMore();
				if (!activity.hasMore) {
					// 没有更多可以显示的数据了
					if (activity.footerView != null) {
						activity.getListView().removeFooterView(
								activity.footerView);
						activity.footerView = null;
					}
				}
				List<ExhibitorsBean> list = model.getItems();

				// Only the new page is grouped and appended; the adapter is not cleared, so the
				// earlier rows stay.
				activity.adapter.addExhibitors(activity
						.groupByPingyin(list));
				activity.showResult(true, null);
				Logger.log("", "adapter count:"+activity.adapter.getCount());
			} else {
				activity.showResult(false, activity
						.getResources().getString(
								activity.res
										.getStringId("loadMoreDataFail")));
			}
		} else if (type == 10005) {
			PageModel<ExhibitorsBean> model = (PageModel<ExhibitorsBean>) msg.obj;
			int code = model.getPageIndex();
			// Type 10005 replaces the list with the favorite exhibitors on status 1. Status 0 and
			// any other code both show the no-data text.
			if (code == 0) {
				activity.showResult(false, activity
						.getResources().getString(
								activity.res
										.getStringId("noDataTwo")));
			} else if (code == 1) {
				activity.exhibitors = model.getItems();
				activity.progressLayout.setVisibility(View.GONE);

				activity.adapter.clear();
				activity.adapter.addExhibitors(activity
						.groupByPingyin(activity.exhibitors));
				activity.showResult(true, null);
			} else {
				activity.showResult(false, activity
						.getResources().getString(
								activity.res
										.getStringId("noDataTwo")));
			}
		} else if (type == 10006) {
			PageModel<ExhibitorsBean> model = (PageModel<ExhibitorsBean>) msg.obj;
			int pageCode = model.getPageIndex();

			// Any status other than 1 keeps the current list and only reports a success state.
			if (pageCode != 1) {
				activity.showResult(true, null);
			} else {
				// 加载成功
				activity.hasMore = model.isHasMore();
				if (!activity.hasMore) {
					// 没数据需要加载，隐藏尾
					if (activity.footerView != null) {
						activity.listView.removeFooterView(activity.footerView);
						activity.footerView = null;
					}
				}

				List<ExhibitorsBean> list = model.getItems();
				activity.adapter.clear();
				activity.adapter.addExhibitors(activity
						.groupByPingyin(list));
				// arg1 is the row index that the task found with indexOfPingyin, and a negative
				// value leaves the scroll position alone. When the task found no items, arg1 keeps
				// the 0 from Message.obtain, so the list is positioned at its first row.
				int pos = msg.arg1;
				Logger.log("", "pos:" + pos);
				if (pos >= 0) {
					activity.listView.setSelection(pos);
				}
				activity.showResult(true, null);
			}
		} else {
			// An unknown type shows the no-data text only when it carries an object.
			if (msg.obj != null) {
				activity.showResult(false, activity
						.getResources().getString(
								activity.res
										.getStringId("noDataTwo")));
			}
		}
	}
}
