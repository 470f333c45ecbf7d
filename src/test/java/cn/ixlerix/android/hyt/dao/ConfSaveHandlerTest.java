/*
 * Parses a conference package shaped like a downloaded 1.json with the handler that
 * ConfSaveHandlerFactory builds, saves it into SQLite, and reads each kind of row back through its
 * own DAO. The @Before step gives MainService the application context, then builds the handler and
 * saves PACKAGE, so both tests start from the same rows. The second test saves a package holding
 * only baseinfo with status -1 and expects the conference and its rows to be gone.
 */
package cn.ixlerix.android.hyt.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.service.ConfSaveHandler;
import cn.ixlerix.android.hyt.service.ConfSaveHandlerFactory;
import cn.ixlerix.android.hyt.service.MainService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A downloaded 1.json parsed and saved by the sync's handler, then read by the screens' DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfSaveHandlerTest {
	/**
	 * Conference 5 in baseinfo, with one row of status 1 in each list; the rows point at each
	 * other by id, so agenda 10 has speaker row 100 and that row names guest 20.
	 */
	private static final String PACKAGE = "{\"lastTime\":\"2024-05-01 08:00:00\",\"data\":{"
			+ "\"baseinfo\":{\"id\":5,\"status\":1,\"title\":\"Expo\",\"beginTime\":\"2024-05-01\",\"days\":3},"
			+ "\"agendaList\":[{\"id\":10,\"subjectId\":2,\"name\":\"Opening\",\"date\":\"2024-05-01\","
			+ "\"beginTime\":\"09:00\",\"endTime\":\"10:00\",\"status\":1}],"
			+ "\"agendaSpeakerList\":[{\"id\":100,\"agendaId\":10,\"gid\":20,\"name\":\"Li\",\"role\":1,\"status\":1}],"
			+ "\"guestList\":[{\"id\":20,\"name\":\"Li\",\"pinyin\":\"LI\",\"status\":1}],"
			+ "\"venueList\":[{\"id\":30,\"name\":\"Hall A\",\"url\":\"a.png\",\"w\":100,\"h\":80,\"status\":1}],"
			+ "\"exhibitorList\":[{\"id\":40,\"name\":\"Acme\",\"boothSN\":\"A1\",\"pingyin\":\"acme\",\"status\":1}],"
			+ "\"htmlList\":[{\"id\":50,\"name\":\"intro\",\"html\":\"<p>hi</p>\",\"status\":1}]}}";

	private Context context;
	private ConfSaveHandler<ConferenceBean> handler;

	@Before
	public void saveThePackage() {
		context = RuntimeEnvironment.getApplication();
		MainService.setAppContext(context);
		handler = ConfSaveHandlerFactory.onCreateConfSaveHandler(context);
		assertTrue(save(PACKAGE));
	}

	/**
	 * Passes 0 to parseConfe, and a since-time earlier than lastTime plus false to
	 * saveHoleConference; the save's boolean is returned so callers can assert it.
	 */
	private boolean save(String json) {
		ConferenceBean conf = handler.parseConfe(0, json);
		return handler.saveHoleConference(conf, context, "2024-04-30 00:00:00", false);
	}

	@Test
	public void savedPackageIsReadBackByTheDaos() {
		ConferenceBean conf = new ConferenceDao(context).getConference(5);
		assertEquals("Expo", conf.title);
		// The update time read back is the package's lastTime, not the since-time given to
		// saveHoleConference.
		assertEquals("2024-05-01 08:00:00", conf.getUpdateTime());
		assertEquals("09:00", new ScheduleDao(context).getAgenda(10).beginTime);
		assertEquals(20, new SpeakerDao(context).getSpeakersByAgendaId(10).get(0).gid);
		// The package has "LI", so the saved guest pinyin is expected in lower case.
		assertEquals("li", new GuestDao(context).getGuest(20).pinyin);
		assertEquals("acme", new ExhibitorsDao(context).getExhibitorsList(5, null, null).get(0).pingyin);
		assertEquals("Hall A", new BoothDao(context).queryById(30).name);
		assertEquals("<p>hi</p>", new HtmlDao(context).getHtml(5, "intro").html);
	}

	@Test
	public void deletedConferenceTakesItsRowsAlong() {
		// No lists are needed: status -1 on baseinfo alone must drop conference 5, agenda 10 and
		// the venue rows of cid 5.
		assertTrue(save("{\"data\":{\"baseinfo\":{\"id\":5,\"status\":-1}}}"));
		assertNull(new ConferenceDao(context).getConference(5));
		assertNull(new ScheduleDao(context).getAgenda(10));
		assertEquals(0, new BoothDao(context).countByCid(5));
	}
}
