/*
 * Lists the .cr reports in the app's files directory through CrashFileFilter and puts each one
 * into the error log with its name as the first line. A report is deleted only after it has been
 * read and logged.
 */
package com.dalroro.android.common.utils;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Sends the crash reports kept in the app's files directory, oldest first, and deletes each one
 * sent. No server takes crash reports, so sending puts the report into the log.
 */
class CrashSendTask implements Runnable {

	final CrashHandler owner;

	CrashSendTask(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File dir = owner.context.getFilesDir();
		String[] names = dir.list(new CrashFileFilter(owner));
		// list gives null when the directory cannot be read; there is then nothing to send.
		if (names == null)
			return;
		// The TreeSet orders the names by string comparison and drops duplicates.
		for (String name : new TreeSet<String>(Arrays.asList(names))) {
			File report = new File(dir, name);
			String text = ActivityUtils.readFile(report.getAbsolutePath(), "ISO-8859-1");
			// A report that cannot be read stays on disk and is tried again on the next run.
			if (text != null) {
				Logger.e("CrashHandler", name + "\n" + text);
				report.delete();
			}
		}
	}
}
