/*
 * Toggles the favorite state of a followed guest when the favorite part of a list row is clicked.
 * A guest counts as favorited when favoritesDao holds a record of type 2 for its cid and id. An
 * existing record is deleted; otherwise a new FavoriteBean of type 2 stamped with the current time
 * is added. Each outcome shows a bottom toast. The button background switches to guestView's
 * selected or unselected resource only when the DAO call succeeds. A report event with opt=1 or
 * opt=-1 is logged whether or not the database call worked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.Button;

import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.report.ReportAgent;

/**
 * 关注的人收藏项点击监听器
 */
class MyAttentionGuestFavoriteListener implements OnListItemPartClickListener {

	final MyAttentionGuestView guestView;

	MyAttentionGuestFavoriteListener(MyAttentionGuestView guestView) {
		this.guestView = guestView;
	}

	@Override
	public void onListItemPartClick(View view, Object item, int position) {
		// The DAO is created on first click and kept on guestView, so later clicks and the view
		// share one instance.
		if (guestView.favoritesDao == null) {
			guestView.favoritesDao = new FavoritesDao(guestView.context);
		}
		if (item != null && item instanceof GuestBean) {
			Button favoriteBtn = null;
			// When the clicked part is not a Button, the record is still toggled and the toast
			// shown; only the background change is skipped.
			if (view instanceof Button) {
				favoriteBtn = (Button) view;
			}
			GuestBean guest = (GuestBean) item;
			// The lookup key is the guest's cid, its id as source id, and type 2, which is the
			// same triple written below when adding.
			FavoriteBean favoritesBean = (FavoriteBean) guestView.favoritesDao
					.getFavorite(guest.cid, guest.id,
							2);
			if (favoritesBean != null) {
				boolean status = guestView.favoritesDao
						.deleteFavoriteById(favoritesBean.id);
				// On a failed delete the button keeps its current background, so it still shows
				// the guest as favorited.
				if (status) {
					String info = guestView.getResources().getString(
							guestView.resHelper.getResourceId("cancleSuccess"));
					ToastUtils.showBottomText(guestView.context, info);
					if (favoriteBtn != null) {
						favoriteBtn
								.setBackgroundResource(guestView.favoriteUnselectedRes);
					}
				} else {
					String info = guestView.getResources().getString(
							guestView.resHelper.getResourceId("cancleFail"));
					ToastUtils.showBottomText(guestView.context, info);
				}
				ReportAgent
						.logEventWithNote(guestView.context,
								"F_MYATTENTIONGUESTVIEW_UNFAVORITE",
								"opt=-1");

			} else {
				favoritesBean = new FavoriteBean();
				favoritesBean.cid = guest.cid;
				favoritesBean.sourceid = guest.id;
				favoritesBean.type = 2;
				// The stored time uses a 24-hour pattern (HH), down to seconds.
				favoritesBean.dateTime = DateUtils.format(System.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss");
				boolean status = guestView.favoritesDao.addFavorite(favoritesBean);
				if (status) {
					String info = guestView
							.getResources()
							.getString(
									guestView.resHelper
											.getResourceId("collectSuccess"));
					ToastUtils.showBottomText(guestView.context, info);
					if (favoriteBtn != null) {
						favoriteBtn.setBackgroundResource(guestView.favoriteSelectedRes);
					}
				} else {
					String info = guestView.getResources().getString(
							guestView.resHelper.getResourceId("collectFail"));
					ToastUtils.showBottomText(guestView.context, info);
				}
				ReportAgent.logEventWithNote(guestView.context,
						"F_MYATTENTIONGUESTVIEW_FAVORITE",
						"opt=1");
			}
		}

	}
}
