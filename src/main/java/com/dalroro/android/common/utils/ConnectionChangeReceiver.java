/*
 * Answers whether the active network is Wi-Fi or mobile, and forwards connectivity broadcasts to
 * one ConnectionListener. A single instance built on the application context is shared by all
 * callers, so one listener is served at a time and a later register replaces the earlier one.
 * register and unregister change the listener and the registered flag under the instance's lock,
 * which keeps the platform registration in step with the flag. onReceive only reads the current
 * listener and calls it.
 */
package com.dalroro.android.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device, and a receiver for connectivity changes that register adds at run
 * time for one ConnectionListener and unregister removes again.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static ConnectionChangeReceiver instance;
	private final ConnectivityManager connectivity;
	/**
	 * Written under the instance lock by register and unregister, and read without it in
	 * onReceive.
	 */
	private ConnectionListener listener;
	/**
	 * Tracks the platform registration: registerReceiver runs once however often register is
	 * called, and unregisterReceiver runs only after it.
	 */
	private boolean registered;

	private ConnectionChangeReceiver(Context context) {
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized ConnectionChangeReceiver getInstance(Context context) {
		// The application context is used so that the shared instance does not hold on to
		// whichever activity asked first.
		if (instance == null)
			instance = new ConnectionChangeReceiver(context.getApplicationContext());
		return instance;
	}

	private boolean isConnected(int type) {
		// getActiveNetworkInfo gives null when no network is active, and the null check below then
		// yields false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A connected network of another type also yields false, so isWifiConnected and
		// isMobileConnected are never both true.
		return info != null && info.isConnected() && info.getType() == type;
	}

	public boolean isWifiConnected() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	public boolean isMobileConnected() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Starts telling listener about connectivity changes; a second call only swaps the listener.
	 */
	public static void register(Context context, ConnectionListener listener) {
		ConnectionChangeReceiver receiver = getInstance(context);
		// Register and unregister lock the same instance, so the listener and flag change
		// together.
		synchronized (receiver) {
			receiver.listener = listener;
			if (!receiver.registered) {
				// Registered on the application context, the same context unregister uses, so the
				// pair match whichever activity's context is passed in.
				context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				receiver.registered = true;
			}
		}
	}

	public static void unregister(Context context) {
		ConnectionChangeReceiver receiver = getInstance(context);
		synchronized (receiver) {
			receiver.listener = null;
			if (receiver.registered) {
				// Guarded by the flag because the platform throws when an unregistered receiver is
				// removed.
				context.getApplicationContext().unregisterReceiver(receiver);
				receiver.registered = false;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read into a local once, so an unregister between the null check and the call cannot
		// clear it midway.
		ConnectionListener current = listener;
		if (current != null)
			current.onConnectionChanged();
	}
}
