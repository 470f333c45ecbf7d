/*
 * Runs exhibitor queries off the main thread and posts each result to the screen's handler, where
 * the message type decides how it is shown. The first parameter is the type: 10002 searches by
 * keyword, 1000 loads the full list, 10004 loads the next page, 10005 loads favorites and 10006
 * locates a letter. The ExhibitorsDao in activity.dataLoader is created on first use and kept on
 * the activity for later tasks.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.dao.ExhibitorsDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;

import java.util.ArrayList;
import java.util.List;

class ExhibitorViewLoadTask extends AsyncTask<Object, Integer, Object> {

	final ExhibitorView activity;

	ExhibitorViewLoadTask(ExhibitorView activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// With no parameters nothing is posted, so the screen gets no update.
		if (params.length < 1) {
			return null;
		}
		int type = (Integer) params[0];
		switch (type) {
		case 10002: {
			// Types 10002 and 10006 require the keyword or letter as the second parameter.
			String keyword = (String) params[1];
			if (activity.dataLoader == null) {
				activity.dataLoader = new ExhibitorsDao(activity.activity);
			}
			Message msg = Message.obtain();
			PageModel<ExhibitorsBean> model = activity.dataLoader.searchExhibitors(
					activity.confId, keyword);
			int code = model.getPageIndex();
			Logger.log("ExhibitorView", "code=" + code);
			if (code == 1) {// 查询成功
				msg.what = 10002;
				msg.obj = model.getItems();
				activity.handler.sendMessage(msg);
			} else {
				// A failed search is posted as type 10003 with the not-found text, and the handler
				// toasts that text.
				msg.what = 10003;
				msg.obj = activity
						.getResources()
						.getString(
								activity.res
										.getStringId("noFindData"));
				activity.handler.sendMessage(msg);
			}
			break;
		}

		case 1000: {
			if (activity.dataLoader == null) {
				activity.dataLoader = new ExhibitorsDao(
						activity.activity);
			}
			List<ExhibitorsBean> exhibitors = activity.dataLoader.getExhibitorsList(
					activity.confId, activity.typeId, "");
			Message msg = Message.obtain();
			msg.what = 1000;
			msg.obj = exhibitors;
			activity.handler.sendMessage(msg);
			break;
		}

		case 10004: {
			if (activity.dataLoader == null) {
				activity.dataLoader = new ExhibitorsDao(
						activity.activity);
			}
			// The next page starts at the adapter's current count. For example, 40 rows shown
			// gives offset 40.
			int OFFSET = activity.adapter.getCount();
			PageModel<ExhibitorsBean> model = activity.dataLoader.getExhibitorsPage(
					activity.confId, activity.typeId,
					"", OFFSET, 1000);
			Message msg = Message.obtain();
			msg.what = 10004;
			msg.obj = model;
			activity.handler.sendMessage(msg);
			break;
		}

		case 10005: {
			if (activity.dataLoader == null) {
				activity.dataLoader = new ExhibitorsDao(
						activity.activity);
			}
			PageModel<ExhibitorsBean> model = activity.dataLoader
					.getFavoriteExhibitors();
			Message msg = Message.obtain();
			msg.what = 10005;
			msg.obj = model;
			activity.handler.sendMessage(msg);
			break;
		}

		case 10006: {
			String pingyin = params[1].toString();
			Message msg = Message.obtain();
			msg.what = 10006;

			List<ExhibitorsBean> exhibitors = activity.adapter.getExhibitors();
			PageModel<ExhibitorsBean> model = new PageModel<ExhibitorsBean>(true);
			// The in-list shortcut needs at least two loaded rows.
			if (exhibitors != null && exhibitors.size() > 1) {
				ExhibitorsBean bean = exhibitors.get(exhibitors.size() - 1);
				// 列表按拼音排序，最后一项不小于关键字时，
				// 直接在当前列表中定位
				String tmpPY = bean.pingyin;
				// For example, if the last row's pingyin is "zhang" and the letter is "M", then
				// "zhang" compares at or after "M", so the target already lies within the loaded
				// rows.
				if (tmpPY != null
						&& tmpPY.compareToIgnoreCase(pingyin) >= 0) {
					// The handler clears the adapter before regrouping this list, so it gets a
					// copy rather than the adapter's own list. hasMore is carried over from
					// the screen.
					model.setHasMore(activity.hasMore);
					model.setPageIndex(1);
					ArrayList<ExhibitorsBean> list = new ArrayList<ExhibitorsBean>();
					list.addAll(exhibitors);
					model.setItems(list);

					// The row index for the letter goes into arg1 for the handler to select.
					int pos = activity.indexOfPingyin(
							list, pingyin);
					msg.arg1 = pos;
					msg.obj = model;
					activity.handler.sendMessage(msg);
					return null;
				}
			}

			// 按首字母重新加载
			char ch = pingyin.charAt(0);
			if (activity.dataLoader == null) {
				activity.dataLoader = new ExhibitorsDao(activity.activity);
			}
			model = activity.dataLoader
					.getExhibitorsByLetter(activity.confId, ch,
							activity.typeId);
			List<ExhibitorsBean> items = model.getItems();
			// When the letter returns no items, arg1 stays at 0 from Message.obtain.
			if (items != null && items.size() > 0) {
				int pos = activity.indexOfPingyin(items,
						pingyin);
				msg.arg1 = pos;
			}
			msg.obj = model;
			activity.handler.sendMessage(msg);
			break;
		}

		// Unknown types post nothing.
		default: {

			break;
		}
		}

		return null;
	}
}
