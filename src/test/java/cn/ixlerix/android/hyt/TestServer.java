/*
 * Holds one shared ConferenceServer in static fields guarded by the class lock. get starts it on
 * demand and reuses it while the data folder stays the same. stop clears the field, so the next
 * get starts it again.
 */
package cn.ixlerix.android.hyt;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.BindException;

import org.robolectric.annotation.internal.DoNotInstrument;

import stubserver.ConferenceServer;

/**
 * The conference server replacement on 127.0.0.1:8790 (the app's server_url), started once for
 * all tests that call the server, from the data folder the build passes as "server.data". While
 * another test run holds the port it waits for it (two minutes at most): on the real clock, also where
 * the start command gives the app's classes Robolectric's clock.
 */
@DoNotInstrument
public final class TestServer {

	private static ConferenceServer server;
	private static File dataDir;

	private TestServer() {
	}

	public static synchronized ConferenceServer get() {
		return get(new File(System.getProperty("server.data", "stubs/server/data")));
	}

	/** The server on a data folder of a test's own; a server on another folder is stopped first. */
	public static synchronized ConferenceServer get(File dir) {
		// A server already running on a different folder is replaced rather than reused.
		if (server != null && !dir.equals(dataDir)) {
			stop();
		}
		dataDir = dir;
		// The deadline is fixed once per call. Only a BindException is retried, every 500 ms, so
		// at most about 240 retries happen before the bind error is rethrown.
		long end = System.currentTimeMillis() + 120000;
		while (server == null) {
			try {
				server = ConferenceServer.start(8790, dir);
			} catch (UncheckedIOException e) {
				if (!(e.getCause() instanceof BindException) || System.currentTimeMillis() > end) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					// An interrupt ends the wait by rethrowing the bind error rather than the
					// interrupt.
					throw e;
				}
			}
		}
		return server;
	}

	/** Takes the server down, as a lost network does; the next get() starts a fresh one. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
