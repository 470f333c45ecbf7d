/*
 * Opens session 3001 the way the session list does, by putting the stored agenda into the intent,
 * and checks three behaviours of the detail screen against state outside the view. The favourite
 * button is checked through FavoritesDao rows, and applause through the server's count read with
 * ApiClient. The venue, materials and speaker rows are checked through the intents they start.
 * Each test reads views by resource name through ResourceProvider, because the screen's ids come
 * from that lookup.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A session's detail, opened as the session list opens it: favourite, applause counted by
 * the server (five per user), and the rows leading to the venue map, the materials and a speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleInfoTest {
	/**
	 * Built fresh before every test, so each test starts from the same saved conference data.
	 */
	private ConferenceFixture fixture;
	private ScheduleInfo info;

	@Before
	public void openSession() throws Exception {
		fixture = new ConferenceFixture(true);
		Intent intent = new Intent(fixture.home, ScheduleInfo.class);
		// The screen gets its session only through the "AgendaBean" extra, so agenda 3001 must
		// exist in the ScheduleDao before the activity is built.
		intent.putExtra("AgendaBean", new ScheduleDao(fixture.home).getAgenda(3001));
		info = Robolectric.buildActivity(ScheduleInfo.class, intent).setup().get();
		// Runs once the activity has finished setup, so the assertions see whatever the screen did
		// after creation.
		ConferenceFixture.settle();
	}

	/**
	 * Resolves a view id by name through the screen's own lookup, then casts the view to TextView;
	 * a name that is not a TextView fails with a ClassCastException.
	 */
	private TextView view(String name) {
		return (TextView) info.findViewById(ResourceProvider.getLookup(info).getViewId(name));
	}

	@Test
	public void favouriteTogglesTheStoredFavourite() {
		FavoritesDao favorites = new FavoritesDao(info);
		// The first click must create the favourite row keyed (1001, 3001, 1), and the second
		// click on the same button must delete that same row, so the two asserts show one toggle
		// in each direction.
		view("favoriteBtn").performClick();
		assertNotNull(favorites.getFavorite(1001, 3001, 1));
		view("favoriteBtn").performClick();
		assertNull(favorites.getFavorite(1001, 3001, 1));
	}

	@Test
	public void applauseReachesTheServerAtMostFiveTimes() {
		// The count is read from the server before any click, because it may already be above
		// zero; the asserts compare against this base, not against a fixed number.
		int before = new ApiClient().getApplause(null, 1001, 3001, 1).getData().hand;
		// Six clicks, one more than the per-user limit, so the extra click has to be dropped,
		// either on the screen or on the server.
		for (int i = 0; i < 6; i++) {
			info.findViewById(ResourceProvider.getLookup(info).getViewId("applauseBtn")).performClick();
		}
		ConferenceFixture.settle();
		// The label and the server must both move by exactly five. For example, a base of 12 must
		// give "鼓掌(17)" and a stored count of 17.
		assertEquals("鼓掌(" + (before + 5) + ")", view("applauseTxt").getText().toString());
		assertEquals(before + 5, new ApiClient().getApplause(null, 1001, 3001, 1).getData().hand);
	}

	@Test
	public void rowsOpenTheVenueMapTheMaterialsAndTheSpeaker() {
		// getNextStartedActivity removes the intent it returns, so each click is followed straight
		// away by its own read; a changed order would pair an intent with the wrong row.
		view("addressTxt").performClick();
		Intent booth = shadowOf(info).getNextStartedActivity();
		assertEquals("dalroro.intent.action.boothplan", booth.getAction());
		// 1301 is the booth of session 3001 in the fixture data, passed as a long extra; the
		// default 0 would show the extra is missing.
		assertEquals(1301, booth.getLongExtra("boothId", 0));

		view("datumTxt").performClick();
		Intent datum = shadowOf(info).getNextStartedActivity();
		assertEquals(ScheduleDatum.class.getName(), datum.getComponent().getClassName());
		// The materials screen is started explicitly by class and gets the session id 3001 under
		// "scheId".
		assertEquals(3001, datum.getLongExtra("scheId", 0));

		// The speaker row is clicked through findViewById, not view(), because guestItemLayout is
		// a layout and not a TextView.
		info.findViewById(ResourceProvider.getLookup(info).getViewId("guestItemLayout")).performClick();
		Intent guest = shadowOf(info).getNextStartedActivity();
		assertEquals("dalroro.intent.action.GuestInfor", guest.getAction());
		// The speaker travels as a serialized GuestBean, and 2001 is the guest linked to session
		// 3001 in the fixture data.
		assertEquals(2001, ((GuestBean) guest.getSerializableExtra("GuestBean")).id);
	}
}
