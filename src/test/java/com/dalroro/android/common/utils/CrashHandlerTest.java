/*
 * Robolectric test of the crash report cycle in CrashHandler. handleException, reached by
 * reflection, must leave exactly one report in the app's files directory: a properties file whose
 * STACK_TRACE starts with the exception's text. Running a CrashSendTask afterwards must remove the
 * file and log a line under the CrashHandler tag that starts with the file name.
 */
package com.dalroro.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void savesAReportAndSendsItOnTheNextStart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Let the send that MyApplication started find nothing first.
		Thread.sleep(300);
		CrashHandler handler = CrashHandler.getInstance();
		// uncaughtException ends the process once the report is saved, so its saving step runs
		// alone.
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		handle.invoke(handler, new IllegalStateException("boom"));

		String[] reports = context.getFilesDir().list(new CrashFileFilter(handler));
		assertEquals(1, reports.length);
		Properties report = new Properties();
		try (FileInputStream in = new FileInputStream(new File(context.getFilesDir(), reports[0]))) {
			report.load(in);
		}
		// "java.lang.IllegalStateException: boom" is the exception's toString, which is the first
		// line of a printed stack trace.
		assertTrue(report.getProperty("STACK_TRACE").startsWith("java.lang.IllegalStateException: boom"));

		// What sendReportsInBackground runs at the next start.
		new CrashSendTask(handler).run();
		assertEquals(0, context.getFilesDir().list(new CrashFileFilter(handler)).length);
		boolean sent = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashHandler")) {
			// Any log line that starts with the report's file name counts as sent; the text after
			// the name is not checked.
			sent |= item.msg.startsWith(reports[0]);
		}
		assertTrue(sent);
	}
}
