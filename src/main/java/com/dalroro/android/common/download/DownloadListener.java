/*
 * Extends the empty marker ProgressListener of the listener package, not the byte-count one in
 * http.
 */
package com.dalroro.android.common.download;

import com.dalroro.android.common.listener.ProgressListener;

/**
 * Progress of a file download: started, bytes so far, total size.
 */
public interface DownloadListener extends ProgressListener {
	void showDownloadTip();

	void updateDownloadSize(int size);

	void updateDownloadMax(int value, long max);
}
