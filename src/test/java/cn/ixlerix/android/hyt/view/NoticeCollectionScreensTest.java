/*
 * Starts its own server on a copy of the server data, with 25 notices so the notice list fills a
 * 20-item first page and needs a second page. The server is stopped after the class. The
 * conference is synced before each test. Tests open the notice and collection modules, reach each
 * tab through ModuleScreens.tab, and check favourites and events through FavoritesDao and EventDao
 * under the synced conference's id. Favourite records are keyed by conference, source id and type;
 * these tests use type 1 for sessions and 2 for guests.
 */
package cn.ixlerix.android.hyt.view;

import static cn.ixlerix.android.hyt.view.ModuleScreens.next;
import static cn.ixlerix.android.hyt.view.ModuleScreens.openModule;
import static cn.ixlerix.android.hyt.view.ModuleScreens.startedIntent;
import static cn.ixlerix.android.hyt.view.ModuleScreens.tab;
import static cn.ixlerix.android.hyt.view.ModuleScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.EventDao;
import cn.ixlerix.android.hyt.dao.FavoritesDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConferenceServer;

/**
 * Notices and on-site events (tabs, paging, favourite, reminder) and the collection of
 * favourite sessions, guests and events, opened from the home grid against the conference server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCollectionScreensTest {
	private static ConferenceServer server;
	private ConferenceBean conf;

	/** The server's data with 25 notices, so the notice list has a second page. */
	@BeforeClass
	public static void startServer() throws Exception {
		// The data directory can be overridden with the server.data system property; otherwise a
		// relative path is used.
		Path src = new File(System.getProperty("server.data", "stubs/server/data")).toPath();
		Path dir = Files.createTempDirectory("notices");
		// Files.walk visits the root first and each directory before its contents, so copying a
		// directory creates it empty before its files arrive. REPLACE_EXISTING is needed because
		// the root maps onto the temporary directory, which already exists.
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, dir.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Builds a JSON array of 25 notices, ids 1 to 25.
		StringBuilder notices = new StringBuilder("[");
		for (int i = 1; i <= 25; i++) {
			notices.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"message\":\"notice ").append(i)
					.append("\",\"crdate\":\"2027-03-16 09:00:00\",\"url\":\"\"}");
		}
		// Overwrites the copied notice list with the generated one.
		Files.write(dir.resolve("lists/notices.json"), notices.append("]").toString().getBytes(StandardCharsets.UTF_8));
		// Stops any server left from earlier classes so the new one serves the copied data.
		TestServer.stop();
		server = TestServer.get(dir.toFile());
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void sync() throws Exception {
		conf = ModuleScreens.syncConference();
	}

	@Test
	public void noticeTabPagesMoreAndCachesTheFirstPage() throws Exception {
		NoticeActivity tabs = (NoticeActivity) openModule(conf, "公告活动", NoticeActivity.class.getName());
		NoticeListView notices = (NoticeListView) tab(tabs, "tab1");
		waitUntil(() -> notices.adapter != null);
		assertEquals(20, notices.adapter.getCount());
		// The listener is called directly with a null view, so it must work from the list screen
		// alone.
		new NoticeMoreListener(notices).onClick(null);
		waitUntil(() -> notices.adapter.getCount() == 25);
		assertEquals(2, notices.pageNo);
		// Two pages hold 25 items, fewer than 40, so the last page is reached and the "more"
		// footer is removed.
		assertEquals(0, notices.getListView().getFooterViewsCount());
		// the next visit shows the cached first page at once, with its "more" footer
		NoticeListView again = (NoticeListView) tab(tabs, "tab1");
		assertTrue(again.hasCachedData);
		// The cache holds only the first page, 20 items, even though 25 were loaded before.
		assertEquals(20, again.announces.size());
	}

	@Test
	public void eventTabOpensTheEventWhichIsFavouritedIntoEventDao() throws Exception {
		NoticeActivity tabs = (NoticeActivity) openModule(conf, "公告活动", NoticeActivity.class.getName());
		OnsiteActivitie events = (OnsiteActivitie) tab(tabs, "tab2");
		waitUntil(() -> events.adapter != null);
		assertEquals(4, events.adapter.getCount());
		EventBean first = (EventBean) events.adapter.getItem(0);
		events.getListView().performItemClick(null, 0, 0);
		OnsiteEventInfo info = (OnsiteEventInfo) next(events);
		info.favoriteButton.performClick();
		// Favouriting an event stores it in EventDao under the conference id; the second click
		// deletes it.
		assertEquals(conf.id, new EventDao(info).getEvent(first.id).cid);
		info.favoriteButton.performClick();
		assertNull(new EventDao(info).getEvent(first.id));
	}

	@Test
	public void eventReminderOpensTheFavouriteByItsId() throws Exception {
		// The event is saved directly rather than through the server, so the reminder path can be
		// tested alone.
		EventBean event = new EventBean();
		event.id = 77;
		event.cid = conf.id;
		event.title = "Night run";
		new EventDao(RuntimeEnvironment.getApplication()).addEvent(event);
		// the extras MainService's event reminder puts
		Intent reminder = new Intent(RuntimeEnvironment.getApplication(), OnsiteEventInfo.class)
				.putExtra("eid", 77L).putExtra("notfiy_id", 1L).putExtra("notify_type", 1);
		OnsiteEventInfo info = Robolectric.buildActivity(OnsiteEventInfo.class, reminder).setup().get();
		// The title and confId come from the stored event, found by the eid extra.
		assertEquals("Night run", ((TextView) info.findViewById(info.resHelper.getViewId("titleTxt"))).getText().toString());
		assertEquals(conf.id, info.confId);
	}

	@Test
	public void collectionTabsListTheFavouritesUnfavouriteAndOpenThem() throws Exception {
		FavoritesDao favorites = new FavoritesDao(RuntimeEnvironment.getApplication());
		// One favourite session, 3001, and one favourite guest, 2001.
		favorites.addFavorite(favorite(3001, 1));
		favorites.addFavorite(favorite(2001, 2));
		EventBean event = new EventBean();
		event.id = 88;
		event.cid = conf.id;
		event.title = "Dinner";
		new EventDao(RuntimeEnvironment.getApplication()).addEvent(event);

		PersonCentereView tabs = (PersonCentereView) openModule(conf, "我的收藏", PersonCentereView.class.getName());
		MyScheduleView sessions = (MyScheduleView) tab(tabs, "tab0");
		waitUntil(() -> sessions.adapter != null);
		AgendaBean agenda = (AgendaBean) sessions.adapter.getItem(0);
		assertEquals(3001, agenda.id);
		sessions.getListView().performItemClick(null, 0, 0);
		assertEquals(3001, ((AgendaBean) startedIntent(sessions).getSerializableExtra("AgendaBean")).id);
		// The part click is invoked directly with a null view; for a session row it removes the
		// favourite.
		sessions.partClickListener.onListItemPartClick(null, agenda, 0);
		assertNull(favorites.getFavorite(conf.id, 3001, 1));

		MyAttentionGuestView guests = (MyAttentionGuestView) tab(tabs, "tab1");
		waitUntil(() -> guests.adapter != null);
		guests.getListView().performItemClick(null, 0, 0);
		assertEquals(2001, ((GuestBean) startedIntent(guests).getSerializableExtra("GuestBean")).id);

		MyEventView myEvents = (MyEventView) tab(tabs, "tab2");
		waitUntil(() -> myEvents.adapter != null);
		myEvents.getListView().performItemClick(null, 0, 0);
		// Only the fact that the event row opens a screen is checked.
		assertNotNull(next(myEvents));
		// For an event row, the part click removes the event from EventDao.
		myEvents.partClickListener.onListItemPartClick(null, event, 0);
		assertNull(new EventDao(myEvents).getEvent(88));
	}

	/**
	 * Builds a favourite for the conference synced before the test.
	 */
	private FavoriteBean favorite(long sourceId, int type) {
		FavoriteBean bean = new FavoriteBean();
		bean.cid = conf.id;
		bean.sourceid = sourceId;
		bean.type = type;
		return bean;
	}
}
