/*
 * Toggles the favorite state of an agenda item when its row's favorite part is clicked, using
 * FavoritesDao records of type 1 keyed by the agenda's cid and id. A found record is deleted by
 * its own id; otherwise a new FavoriteBean of type 1 stamped with the current time is added.
 * updateFavoriteButton receives 1 for removal or 2 for addition along with the DAO result, and
 * ReportAgent then logs an unfavorite or favorite event code.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.Button;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

import java.util.HashMap;

/**
 * 我的收藏中的议程收藏点击监听器
 */
class MyScheduleFavoriteListener implements OnListItemPartClickListener {

	final MyScheduleView scheduleView;

	MyScheduleFavoriteListener(MyScheduleView scheduleView) {
		this.scheduleView = scheduleView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListItemPartClick(View view, Object item, int position) {

		if (item != null && item instanceof AgendaBean) {
			Button favoriteBtn = null;
			if (view instanceof Button) {
				favoriteBtn = (Button) view;
			}
			AgendaBean agenda = (AgendaBean) item;
			// The DAO is created on first click and kept on scheduleView for later clicks.
			if (scheduleView.favoritesDao == null) {
				scheduleView.favoritesDao = new FavoritesDao(scheduleView.context);
			}
			FavoriteBean favoritesBean = (FavoriteBean) scheduleView.favoritesDao
					.getFavorite(agenda.cid, agenda.id, 1);

			// 日志上报参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("logDataId", "" + agenda.id);
			map.put("logType", "4");

			// Each branch sets reportCode, so the single log call after them records which action
			// ran.
			String reportCode;
			if (favoritesBean != null) {
				boolean status = scheduleView.favoritesDao
						.deleteFavoriteById(favoritesBean.id);
				scheduleView.updateFavoriteButton(1, status, favoriteBtn);// 1为取消收藏
				map.put("logNote", "opt=-1");
				reportCode = "F_MYSCHEDULEVIEW_UNFAVORTE";
			} else {
				favoritesBean = new FavoriteBean();
				favoritesBean.cid = agenda.cid;
				favoritesBean.sourceid = agenda.id;
				favoritesBean.type = 1;
				// The stored time uses a 24-hour pattern (HH), down to seconds.
				favoritesBean.dateTime = DateUtils.format(System.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss");
				boolean status = scheduleView.favoritesDao.addFavorite(favoritesBean);
				scheduleView.updateFavoriteButton(2, status, favoriteBtn);// 2为收藏

				map.put("logNote", "opt=-1");
				reportCode = "F_MYSCHEDULEVIEW_FAVORTE";
			}

			ReportAgent.logEventWithNote(scheduleView.context, reportCode, "opt=-1");
		}

	}
}
