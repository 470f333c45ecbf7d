/*
 * Adds a step tick, with no arguments, to the byte total that ProgressListener reports.
 */
package com.dalroro.android.common.callback;

import com.dalroro.android.common.http.ProgressListener;

/**
 * Progress of the conference data sync: the download's byte count, and a tick after each step.
 */
public interface SyncCallback extends ProgressListener {
	void notifyProgress();
}
