/*
 * Static helpers only, with a private constructor. start sets the session id in SessionData before
 * returning the shared TestServer. waitFor then pumps the main looper while the screens'
 * background work posts back to it.
 */
package cn.ixlerix.android.hyt.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ixlerix.android.hyt.config.SessionData;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import cn.ixlerix.android.hyt.TestServer;
import stubserver.ConferenceServer;

/**
 * For the login, sign-up, account and meeting-room tests: the server replacement on the app's
 * port with a given session, and waiting for the screens' tasks and poll threads.
 */
final class AccountServer {

	private AccountServer() {
	}

	/** The server on the app's port (waiting while another run still holds it), with the given session. */
	static ConferenceServer start(String sessionId) {
		SessionData.getInstance(RuntimeEnvironment.getApplication()).setSessionId(sessionId);
		return TestServer.get();
	}

	/** Runs the main looper until done holds, for at most about five seconds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds with a 25 ms sleep, about 5 s; each round idles the main looper so
		// results posted from other threads are handled before done is checked again.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// One last idle handles anything posted after the final check, including on timeout; the
		// caller's assertions decide the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
