/*
 * Robolectric test of ReportAgent's event log. An event with a note is stored as one more row
 * through LogDao. One UploadTask run then sends it to the test conference server and leaves the
 * log table empty. SessionData gets the app and conference ids first.
 */
package com.dalroro.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.LogDao;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ConferenceServer;

@RunWith(RobolectricTestRunner.class)
public class ReportAgentTest {

	@Test
	public void storesEventsAndUploadsThemThenClearsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The upload loop that the application started would upload on its own: stop it, and let
		// the one upload at start finish.
		ReportAgent.stopUploading(context);
		Thread.sleep(300);
		SessionData.getInstance(context).setAppId("A1");
		SessionData.getInstance(context).setConfId(1001);
		LogDao logs = new LogDao(context);
		// Counted rather than assumed to be zero, since rows may already be stored when the test
		// starts.
		long stored = logs.countLogs();

		ReportAgent.logEventWithNote(context, "F_wxhd", "微信互动 -微信关注");
		assertEquals(stored + 1, logs.countLogs());

		ConferenceServer server = TestServer.get();
		// Only rows with this action and note are counted, so other uploads to the shared server
		// don't change the difference.
		int before = sent(server);
		// The upload that ReportAgent.initialize starts.
		new UploadTask(ReportAgent.getUploader(context)).run();
		assertEquals(before + 1, sent(server));
		assertEquals(0, logs.countLogs());
	}

	private static int sent(ConferenceServer server) {
		int count = 0;
		for (Map<String, Object> row : server.getAppLogs()) {
			if ("F_wxhd".equals(row.get("action")) && "微信互动 -微信关注".equals(row.get("notes"))) {
				count++;
			}
		}
		return count;
	}
}
