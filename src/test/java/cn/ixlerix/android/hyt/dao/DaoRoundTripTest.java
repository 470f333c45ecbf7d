/*
 * Exercises three DAOs on a Robolectric app context. A favourite is added twice, looked up by cid,
 * sourceid and type, then deleted. Three exhibitors are paged in pinyin order and filtered by
 * type. Chats are saved and paged for one recipient. Each test builds its own rows with fixed ids.
 */
package cn.ixlerix.android.hyt.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ixlerix.android.hyt.bean.AppointmentChatBean;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.utils.PageModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AbstractDao's insert, query, update, delete and count as the DAOs use them.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {
	private Context context;

	@Before
	public void useThisApp() {
		context = RuntimeEnvironment.getApplication();
		// Set before each test, so every DAO built below starts with the app context already in
		// MainService.
		MainService.setAppContext(context);
	}

	@Test
	public void favouriteIsAddedUpdatedFoundAndRemoved() {
		FavoritesDao dao = new FavoritesDao(context);
		FavoriteBean bean = new FavoriteBean();
		bean.cid = 7;
		bean.sourceid = 11;
		bean.type = 1;
		bean.dateTime = "2024-05-01 09:00";
		assertTrue(dao.addFavorite(bean));
		bean.dateTime = "2024-05-02 10:00";
		// A second add with the same cid, sourceid and type succeeds, and the lookup then returns
		// the newer dateTime.
		assertTrue(dao.addFavorite(bean));

		// The lookup ScheduleListAdapter makes to mark a favourite agenda.
		FavoriteBean found = dao.getFavorite(7, 11, 1);
		assertEquals("2024-05-02 10:00", found.dateTime);
		// Same cid and sourceid but another type finds nothing.
		assertNull(dao.getFavorite(7, 11, 2));

		assertTrue(dao.deleteFavoriteById(found.id));
		assertNull(dao.getFavorite(7, 11, 1));
		// Deleting an id that is already gone reports false.
		assertFalse(dao.deleteFavoriteById(found.id));
	}

	@Test
	public void exhibitorPagesFollowPinyinAndTheRowCount() {
		ExhibitorsDao dao = new ExhibitorsDao(context);
		String[] pinyins = { "Beijing", "chengdu", "anhui" };
		for (int i = 0; i < pinyins.length; i++) {
			ExhibitorsBean bean = new ExhibitorsBean();
			bean.id = i + 1;
			bean.cid = 3;
			bean.name = pinyins[i];
			bean.pingyin = pinyins[i];
			// Only the second exhibitor, "chengdu", carries type ",2,".
			bean.type = i == 1 ? ",2," : ",1,";
			assertTrue(dao.insert(ExhibitorsDao.toContentValues(bean)));
		}

		// Asking for start 0 with size 2 reports page index 1. The order ignores case: "anhui"
		// comes before "Beijing", which comes before "chengdu".
		PageModel<ExhibitorsBean> first = dao.getExhibitorsPage(3, null, "", 0, 2);
		assertEquals(1, first.getPageIndex());
		assertTrue(first.isHasMore());
		assertEquals("anhui", first.getItems().get(0).pingyin);
		assertEquals("Beijing", first.getItems().get(1).pingyin);

		// Start 2 leaves only the third of three rows, so there is no further page.
		PageModel<ExhibitorsBean> last = dao.getExhibitorsPage(3, null, "", 2, 2);
		assertEquals(1, last.getItems().size());
		assertFalse(last.isHasMore());

		// Filter "2" matches the ",2," row and not the ",1," rows.
		PageModel<ExhibitorsBean> ofType = dao.getExhibitorsPage(3, "2", "", 0, 10);
		assertEquals(1, ofType.getItems().size());
		assertEquals("chengdu", ofType.getItems().get(0).pingyin);
	}

	@Test
	public void chatPagesCountOnlyTheOnePersonsMessages() {
		AppointmentChatDao dao = new AppointmentChatDao(context);
		List<AppointmentChatBean> chats = new ArrayList<AppointmentChatBean>();
		for (int i = 1; i <= 3; i++) {
			AppointmentChatBean chat = new AppointmentChatBean();
			chat.id = i;
			// Chat 1 goes to uid 5, and chats 2 and 3 go to uid 6.
			chat.toUid = i == 1 ? 5 : 6;
			chats.add(chat);
		}
		assertEquals(1, dao.saveChats(chats));

		// Only one chat is addressed to uid 5, so its page holds one item and reports no more.
		PageModel<AppointmentChatBean> page = dao.queryChat(0, 5, 1, 1);
		assertEquals(1, page.getItems().size());
		assertFalse(page.isHasMore());
	}
}
