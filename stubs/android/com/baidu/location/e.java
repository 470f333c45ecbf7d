package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (LocationClient), not Baidu's code: it asks Android's
 * own LocationManager for updates and for the last known fix, and hands each fix on, on the main
 * thread, to the registered listeners as the SDK's location object. Coordinates are passed on as
 * the device gives them.
 */
public class e implements LocationListener {
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<c> listeners = new ArrayList<c>();
	private k option = new k();
	private boolean started;

	public e(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Registers a listener. */
	public void b(c listener) {
		listeners.add(listener);
	}

	/** Sets the options; a started client takes them at once. */
	public void a(k option) {
		this.option = option;
		if (started) {
			e();
			d();
		}
	}

	/** Starts: updates from the network provider, and from GPS when the options ask for it. */
	public synchronized void d() {
		if (started) {
			return;
		}
		started = true;
		for (String provider : providers()) {
			try {
				// A scan span below 1000 ms gives continuous updates here, while the SDK then
				// locates only once.
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, this, Looper.getMainLooper());
			} catch (RuntimeException ex) {
				Log.w("LocationClient", "no updates from " + provider, ex);
			}
		}
	}

	/** Stops the updates. */
	public synchronized void e() {
		started = false;
		manager.removeUpdates(this);
	}

	/** Whether the client is started. */
	public boolean c() {
		return started;
	}

	/** Asks for a fix now: hands on the newest last known fix, if there is one. */
	public void b() {
		// Only a cached last known fix is handed on, and with none cached no listener is called,
		// unlike the SDK, which requests a new fix.
		Location newest = null;
		for (String provider : providers()) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
					newest = fix;
				}
			} catch (RuntimeException ex) {
				Log.w("LocationClient", "no fix from " + provider, ex);
			}
		}
		if (newest != null) {
			final Location fix = newest;
			handler.post(new Runnable() {
				public void run() {
					onLocationChanged(fix);
				}
			});
		}
	}

	private List<String> providers() {
		List<String> list = new ArrayList<String>();
		for (String provider : manager.getProviders(true)) {
			if (LocationManager.NETWORK_PROVIDER.equals(provider)
					|| (option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
				list.add(provider);
			}
		}
		return list;
	}

	@Override
	public void onLocationChanged(Location location) {
		for (c listener : listeners) {
			listener.a(new a(location));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
