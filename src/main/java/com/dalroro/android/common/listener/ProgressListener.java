package com.dalroro.android.common.listener;

/**
 * Marks a listener that follows the progress of a long task.
 */
public interface ProgressListener {
}
