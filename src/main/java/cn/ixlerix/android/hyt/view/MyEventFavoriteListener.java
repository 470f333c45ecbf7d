/*
 * Toggles whether an event is stored in the local event table when a row's favorite part is
 * clicked. An event that eventDao finds by id is remembered in eventView.eventCache and then
 * deleted. Otherwise the event is added, taken from eventCache if present or else from the clicked
 * item. updateFavoriteButton receives action 1 for removal or 2 for addition, together with the
 * DAO result, and a report event is logged either way.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.Button;

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.dao.EventDao;

import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

import java.util.HashMap;

/**
 * 活动日程收藏项点击监听器
 */
class MyEventFavoriteListener implements OnListItemPartClickListener {

	final MyEventView eventView;

	MyEventFavoriteListener(MyEventView eventView) {
		this.eventView = eventView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListItemPartClick(View view, Object item, int position) {

		if (item != null && item instanceof EventBean) {
			Button favoriteBtn = null;
			if (view instanceof Button) {
				favoriteBtn = (Button) view;
			}
			EventBean event = (EventBean) item;
			// The DAO is created lazily and kept on eventView, which MyEventLoadTask also uses.
			if (eventView.eventDao == null) {
				eventView.eventDao = new EventDao(eventView.context);
			}
			// The cache is replaced only when it is null or empty, so entries remembered by
			// earlier unfavorites survive further clicks.
			if (null == eventView.eventCache || eventView.eventCache.size() < 1) {
				eventView.eventCache = new HashMap<Long, EventBean>();
			}
			EventBean favoritesBean = (EventBean) eventView.eventDao
					.getEvent(event.id);
			if (favoritesBean != null) {
				// The stored bean is cached before deleting, so re-favoriting restores it with its
				// stored fields rather than the row's copy.
				eventView.eventCache.put(favoritesBean.id, favoritesBean);
				// 取消收藏 从数据库中删除
				boolean status = eventView.eventDao.deleteEvent(
						favoritesBean.id, favoritesBean.cid);
				eventView.updateFavoriteButton(1, status, favoriteBtn);// 1为取消收藏

				// 	取消收藏计数
				ReportAgent
						.logEventWithNote(
								eventView.context,
								"F_MYEVENTVIEW_UNFAVORITE",
								"opt=-1");
			} else {
				// The bean to add comes from eventCache, filled by an earlier unfavorite on
				// this screen, or else from the clicked item.
				EventBean dBean = (EventBean) eventView.eventCache
						.get(event.id);
				if (dBean == null) {
					dBean = event;
				}
				boolean status = eventView.eventDao.addEvent(dBean);
				eventView.updateFavoriteButton(2, status, favoriteBtn);// 2为收藏

				// 收藏计数
				ReportAgent.logEventWithNote(eventView.context,
						"F_MYEVENTVIEW_FAVORITE",
						"opt=1");
			}
		}
	}
}
