/*
 * Follows the path from a session detail to its materials. The session intent carries the agenda
 * read from ScheduleDao, and the materials row click is captured and built into ScheduleDatum. The
 * file list loaded from the server is then checked. The same row is clicked twice, cancelling the
 * first dialog and confirming the second. DownloadManager's request count shows that only
 * confirming queues a download.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import cn.ixlerix.android.hyt.bean.ConferenceFileBean;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A session's materials row lists the session's files from the server; a file is downloaded
 * only once its dialog is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDatumTest {
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(true);
	}

	@Test
	public void sessionFilesAreListedAndDownloadedOnConfirm() {
		Intent intent = new Intent(fixture.home, ScheduleInfo.class);
		// Session 3001 comes from the saved fixture, under the AgendaBean extra that the session
		// screen reads.
		intent.putExtra("AgendaBean", new ScheduleDao(fixture.home).getAgenda(3001));
		ScheduleInfo info = Robolectric.buildActivity(ScheduleInfo.class, intent).setup().get();
		info.findViewById(ResourceProvider.getLookup(info).getViewId("datumTxt")).performClick();
		ScheduleDatum datum = Robolectric.buildActivity(ScheduleDatum.class, shadowOf(info).getNextStartedActivity())
				.setup().get();
		// Waits for the file list to load from the server.
		ConferenceFixture.settle();

		ListView list = datum.getListView();
		assertEquals(1, list.getAdapter().getCount());
		ConferenceFileBean file = (ConferenceFileBean) list.getAdapter().getItem(0);
		assertEquals("开幕致辞讲稿", file.name);
		// Only the end of the url is checked, so the assertion does not depend on the server's
		// address.
		assertTrue(file.url.endsWith("opening-3001.txt"));

		// The manager is fetched once, so both counts are read from the same shadow.
		DownloadManager downloads = (DownloadManager) datum.getSystemService(Context.DOWNLOAD_SERVICE);
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ConferenceFixture.settle();
		// settle() runs before the count, so a deferred enqueue after cancelling would also be
		// caught.
		assertEquals(0, shadowOf(downloads).getRequestCount());

		shadowOf(list).performItemClick(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ConferenceFixture.settle();
		// Confirming queues exactly one request.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
