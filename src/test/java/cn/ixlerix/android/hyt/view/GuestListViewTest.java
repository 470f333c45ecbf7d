/*
 * Drives the guest list screen through the saved conference fixture. The module intent opens the
 * list, the search popup filters it, the first cell of the letter grid restores it, and a row
 * click starts the guest detail. ConferenceFixture.settle() follows each step that loads in the
 * background, so adapter counts are read only after those loads have posted their results.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guest module lists the guests by pinyin; the search popup narrows the list, the "#"
 * cell of the letter index brings the whole list back, and a guest opens the guest detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestListViewTest {
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(false);
	}

	@Test
	public void searchNarrowsTheListAndTheLetterIndexRestoresIt() {
		Intent intent = fixture.openModule("嘉宾", "cn.ixlerix.android.hyt.view.GuestListView");
		GuestListView guests = Robolectric.buildActivity(GuestListView.class, intent).setup().get();
		ConferenceFixture.settle();
		// Eight guests, with a known name at position 0, shows that the list is loaded and ordered
		// by pinyin.
		assertEquals(8, guests.guestListAdapter.getCount());
		assertEquals("陈晓峰", ((GuestBean) guests.guestListAdapter.getItem(0)).name);

		ResourceIdLookup ids = ResourceProvider.getLookup(guests);
		guests.findViewById(ids.getViewId("searchBtn")).performClick();
		guests.queryEdit.setText("李");
		// The search button belongs to the popup's own content view, not the activity layout, so
		// it is found through searchPopup.
		guests.searchPopup.getContentView().findViewById(ids.getViewId("searchpopBtn")).performClick();
		ConferenceFixture.settle();
		assertEquals(1, guests.guestListAdapter.getCount());

		GridView letters = (GridView) guests.findViewById(ids.getViewId("gridView"));
		assertEquals("#", letters.getAdapter().getItem(0));
		// The assertion right after this click has no settle(), so restoring the full list must
		// happen on the main thread without a background load.
		letters.performItemClick(null, 0, 0);
		assertEquals(8, guests.guestListAdapter.getCount());

		// Row 1 is expected to hold guest 2002; the shadow click goes through the list's item
		// listener, and the detail intent is captured rather than launched.
		shadowOf(guests.getListView()).performItemClick(1);
		Intent detail = shadowOf(guests).getNextStartedActivity();
		assertEquals("dalroro.intent.action.GuestInfor", detail.getAction());
		assertEquals(2002, ((GuestBean) detail.getSerializableExtra("GuestBean")).id);
	}
}
