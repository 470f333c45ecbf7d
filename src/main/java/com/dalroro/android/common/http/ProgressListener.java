/*
 * A single-method interface; SyncCallback extends it to report the sync download.
 */
package com.dalroro.android.common.http;

/**
 * Told the running total of bytes handled so far.
 */
public interface ProgressListener {
	void onProgress(int total);
}
