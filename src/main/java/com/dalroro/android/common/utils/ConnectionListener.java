/*
 * Single callback with no arguments; the listener asks ConnectionChangeReceiver for the new state
 * itself.
 */
package com.dalroro.android.common.utils;

/**
 * Told by ConnectionChangeReceiver when the network connection changes.
 */
public interface ConnectionListener {
	void onConnectionChanged();
}
