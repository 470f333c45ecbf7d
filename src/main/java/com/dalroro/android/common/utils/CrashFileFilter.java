/*
 * Selects the report files in a directory by their suffix for CrashSendTask to read.
 */
package com.dalroro.android.common.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the crash reports ("crash_<time>.cr") that CrashHandler writes.
 */
class CrashFileFilter implements FilenameFilter {

	final CrashHandler owner;

	CrashFileFilter(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Only the ending is checked, so any file in the directory whose name ends in .cr is
		// accepted.
		return name.endsWith(".cr");
	}
}
