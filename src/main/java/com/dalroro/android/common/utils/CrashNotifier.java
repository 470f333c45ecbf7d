/*
 * Gives the toast a thread of its own with a message loop, since showing a toast needs a Looper on
 * the calling thread.
 */
package com.dalroro.android.common.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the crash message in a toast from its own looper thread, while the crashed thread writes
 * the report and waits before the process ends.
 */
class CrashNotifier extends Thread {

	final CrashHandler owner;
	final String message;

	CrashNotifier(CrashHandler owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		// A Looper must be prepared before the toast is made on this thread.
		Looper.prepare();
		Toast.makeText(owner.context, message, Toast.LENGTH_LONG).show();
		// loop blocks here and dispatches the toast's messages; it does not return until the loop
		// is quit.
		Looper.loop();
	}
}
