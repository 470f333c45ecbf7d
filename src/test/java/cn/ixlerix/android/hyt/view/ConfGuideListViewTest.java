/*
 * Opens the guide module, titled 会议指南, with fixture data and no test server. The list must hold
 * the booth-plan header and the four services. The header's name opens the booth-plan action for
 * conference 1001, and the first service opens ConfGuideInfor with its title and html.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide module lists the on-site services under a booth-plan row; the row opens the
 * floor plan, a service opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfGuideListViewTest {
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(false);
	}

	@Test
	public void servicesAndTheBoothPlanRow() {
		Intent intent = fixture.openModule("会议指南", "cn.ixlerix.android.hyt.view.ConfGuideListView");
		ConfGuideListView guide = Robolectric.buildActivity(ConfGuideListView.class, intent).setup().get();
		ConferenceFixture.settle();
		ResourceIdLookup ids = ResourceProvider.getLookup(guide);
		// The booth-plan header and the four services.
		assertEquals(5, guide.listView.getAdapter().getCount());

		// findViewById on the ListView returns the first nameTxt among its children, which is the
		// header row's.
		guide.listView.findViewById(ids.getViewId("nameTxt")).performClick();
		Intent booth = shadowOf(guide).getNextStartedActivity();
		assertEquals("dalroro.intent.action.boothplan", booth.getAction());
		assertEquals(1001, booth.getLongExtra("cid", 0));

		// Position 0 is the booth-plan header, so position 1 is the first service.
		shadowOf(guide.listView).performItemClick(1);
		ConfGuideInfor page = Robolectric.buildActivity(ConfGuideInfor.class, shadowOf(guide).getNextStartedActivity())
				.setup().get();
		assertEquals("交通指南", ((TextView) page.findViewById(ids.getViewId("top_title_Text"))).getText().toString());
		WebView web = (WebView) page.findViewById(ids.getViewId("guidewebview"));
		// The page's html reaches the WebView through loadDataWithBaseURL, so the last such call's
		// data is checked.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("地铁6号线"));
	}
}
