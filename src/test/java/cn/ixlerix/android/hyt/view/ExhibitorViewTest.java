/*
 * Opens the exhibitor module, titled 展商, with fixture data and the test server running. The test
 * checks the grouping: a header row before each initial, with each row showing its booth. It then
 * searches "A1" through the popup, which narrows the list, and the first letter cell, "#",
 * restores it. Finally an exhibitor row opens EnterpriseDetails, whose booth comes from the
 * server.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The exhibitor module groups the exhibitors under their pinyin initials; the search popup
 * narrows the list, "#" reloads it, and an exhibitor opens its detail fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorViewTest {
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(true);
	}

	/**
	 * Header rows are ExhibitorsBeans too, with id -1 and the initial letter in pingyin.
	 */
	private static ExhibitorsBean row(ExhibitorView view, int position) {
		return (ExhibitorsBean) view.adapter.getItem(position);
	}

	@Test
	public void groupedListSearchAndDetail() {
		Intent intent = fixture.openModule("展商", "cn.ixlerix.android.hyt.view.ExhibitorView");
		ExhibitorView view = Robolectric.buildActivity(ExhibitorView.class, intent).setup().get();
		ConferenceFixture.settle();
		// Eight exhibitors with eight different initials: a header row (id -1) before each.
		assertEquals(16, view.adapter.getCount());
		assertEquals(-1, row(view, 0).id);
		assertEquals("A", row(view, 0).pingyin);
		assertEquals("安途出行", row(view, 1).name);
		assertEquals("B", row(view, 2).pingyin);

		ResourceIdLookup ids = ResourceProvider.getLookup(view);
		// A row shows its booth under the name.
		TextView booth = (TextView) view.adapter.getView(1, null, view.getListView())
				.findViewById(ids.getViewId("exhibitorSNTxt"));
		assertEquals(android.view.View.VISIBLE, booth.getVisibility());
		view.findViewById(ids.getViewId("searchBtn")).performClick();
		// The search popup is found as the application's latest popup window.
		android.view.View popup = shadowOf(view.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(ids.getViewId("queryKey"))).setText("A1");
		popup.findViewById(ids.getViewId("searchpopBtn")).performClick();
		ConferenceFixture.settle();
		// Booths A101, A105 and A110.
		assertEquals(6, view.adapter.getCount());

		GridView letters = (GridView) view.findViewById(ids.getViewId("gridView"));
		// Grid position 0 is the "#" cell, which reloads all 16 rows.
		letters.performItemClick(null, 0, 0);
		ConferenceFixture.settle();
		assertEquals(16, view.adapter.getCount());

		// Position 1 is 安途出行 under header A; its detail screen must show booth A105.
		shadowOf(view.getListView()).performItemClick(1);
		EnterpriseDetails details = Robolectric.buildActivity(EnterpriseDetails.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		ConferenceFixture.settle();
		assertEquals("A105", ((TextView) details.findViewById(ids.getViewId("boothTxt"))).getText().toString());
	}
}
