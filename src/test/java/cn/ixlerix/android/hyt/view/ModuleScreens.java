/*
 * Shared helpers for the module screen tests. syncConference resets the session and runs
 * AppInitService's registration and sync directly, returning the saved conference. openModule
 * passes a title and class name to ConferenceIntentOpener from a plain host activity. next, tab
 * and start turn a captured intent into a created and resumed activity. waitUntil drives the main
 * looper so results posted by background loads are delivered. All helpers share the Robolectric
 * application, so database and preference state written by one is seen by the others.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.intent.ConferenceIntentOpener;
import cn.ixlerix.android.hyt.service.AppInitService;
import cn.ixlerix.android.hyt.service.ConfSaveHandlerFactory;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app registered with the conference server and its conference synced as the first start
 * does, and home modules opened as the home grid opens them.
 */
final class ModuleScreens {
	/** AppInitService's registration and first sync, on a phone with its SD card; returns the saved conference. */
	static ConferenceBean syncConference() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Field instance = SessionData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance keeps a previous test's session from being reused.
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		AppInitService init = new AppInitService(app, new ApiClient(app));
		// what 1 from initApp and code 1 from the sync count as success; any other value fails
		// setup before a screen opens.
		assertEquals(1, init.initApp().what);
		assertEquals(1, init.syncConference(null, ConfSaveHandlerFactory.onCreateConfSaveHandler(app)).getCode());
		// The conference is read back from the database, so callers get the ids as stored.
		return new ConferenceDao(app).getLatestConference();
	}

	/** A home module opened through ConferenceIntentOpener.handleAction, as IndexItemClickListener does. */
	static Activity openModule(ConferenceBean conf, String title, String action) throws Exception {
		// A blank host activity is enough: only the intent it starts is used, and that intent
		// becomes the module screen.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new ConferenceIntentOpener(home, conf, null).handleAction(title, action, 0);
		return next(home);
	}

	/** The screen that from started last, created and resumed. */
	static Activity next(Activity from) throws Exception {
		return start(startedIntent(from));
	}

	static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component, so the intent must be explicit; an intent
		// with only an action has no component, and this line throws a NullPointerException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen a tab shows, started from the intent the tab host gave the tab. */
	static Activity tab(TabActivity host, String tag) throws Exception {
		TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag(tag);
		assertNotNull(tag, spec);
		// The tab's intent is started as a standalone activity outside the host, so each call
		// builds a new instance; this is what the "again" checks in the tests rely on.
		return start(shadowOf(spec).getContentAsIntent());
	}

	static Intent startedIntent(Activity from) {
		// getNextStartedActivity consumes the intent, so a second call for the same start fails
		// here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return intent;
	}

	/** Runs the main looper until done holds (background loads post their results there). */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// The looper is idled before the first check, so posted work always runs at least once
		// even if done already holds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
