/*
 * Opens a guest's detail the way the app does and checks its session rows, favourite toggle and
 * flower count. IntentOpener.openGuestInfo runs on the fixture's home activity, and the detail
 * activity is built from the intent it started. Favourite state is read back through FavoritesDao
 * with conference 1001, guest 2002 and type 2. Flower totals are read through
 * ApiClient.getApplause with the same keys.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.dao.GuestDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest's detail shows the guest's sessions (each opens the session detail), keeps the
 * favourite, and sends at most five flowers to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GuesterInfoViewTest {
	private ConferenceFixture fixture;
	private GuesterInfoView view;
	private ResourceIdLookup ids;

	@Before
	public void openGuest() throws Exception {
		fixture = new ConferenceFixture(true);
		// Going through IntentOpener instead of building the intent by hand keeps the extras
		// exactly as real navigation sets them.
		new IntentOpener(fixture.home).openGuestInfo(new GuestDao(fixture.home).getGuest(2002), 0);
		view = Robolectric.buildActivity(GuesterInfoView.class, shadowOf(fixture.home).getNextStartedActivity())
				.setup().get();
		ConferenceFixture.settle();
		ids = ResourceProvider.getLookup(view);
	}

	@Test
	public void theGuestsSessionsOpenTheirDetail() {
		ViewGroup sessions = (ViewGroup) view.findViewById(ids.getViewId("scheduleInfoLayout"));
		// Guest 2002 has two sessions, and each row has its own clickable
		// guesterInfoScheduleLayout.
		assertEquals(2, sessions.getChildCount());
		sessions.getChildAt(0).findViewById(ids.getViewId("guesterInfoScheduleLayout")).performClick();
		Intent info = shadowOf(view).getNextStartedActivity();
		assertEquals(3002, ((AgendaBean) info.getSerializableExtra("AgendaBean")).id);
	}

	@Test
	public void favouriteTogglesAndFlowersStopAtFive() {
		FavoritesDao favorites = new FavoritesDao(view);
		// The first click must create the favourite and the second must delete it, so the two
		// clicks toggle one record.
		view.findViewById(ids.getViewId("favoriteImg")).performClick();
		assertNotNull(favorites.getFavorite(1001, 2002, 2));
		view.findViewById(ids.getViewId("favoriteImg")).performClick();
		assertNull(favorites.getFavorite(1001, 2002, 2));

		// Later checks compare against this baseline instead of a fixed count, so flowers already
		// on the server do not break the test.
		int before = new ApiClient().getApplause(null, 1001, 2002, 2).getData().flow;
		// Six clicks but five expected, so the sixth must be refused: a baseline of 3 has to end
		// at 8, not 9, in both the label and the server.
		for (int i = 0; i < 6; i++) {
			view.findViewById(ids.getViewId("flowerLayout")).performClick();
		}
		// Lets the sends finish before the label and the server are both read.
		ConferenceFixture.settle();
		assertEquals("已收到" + (before + 5) + "朵鲜花", ((TextView) view.findViewById(ids.getViewId("flowerTxt"))).getText().toString());
		assertEquals(before + 5, new ApiClient().getApplause(null, 1001, 2002, 2).getData().flow);
	}
}
