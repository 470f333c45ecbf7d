/*
 * Builds a bare Activity as the home screen and gathers each NAME.json of the server data's
 * conference folder into one "data" object. The folder is read from the server.data system
 * property, defaulting to stubs/server/data. The data is wrapped with a lastTime, parsed and saved
 * through the sync's handler, and the conference id is set in SessionData. The saved conference is
 * then read back for the tests. Tests use openModule to get the intent the home module would
 * start, then settle after each step to run the queued AsyncTask work and the main looper.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.intent.ConferenceIntentOpener;
import cn.ixlerix.android.hyt.service.ConfSaveHandler;
import cn.ixlerix.android.hyt.service.ConfSaveHandlerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/**
 * The server replacement's conference, saved into SQLite the way the sync saves a downloaded
 * 1.json (each NAME.json of its conference folder under "data"), the shared test server when the
 * screens call it, and the screens' AsyncTasks run on the test thread so a test can wait for them.
 */
final class ConferenceFixture {
	/**
	 * Static and shared by all fixtures: overrideExecutor adds each AsyncTask's work here instead
	 * of running it, so it runs only inside settle, on the calling thread.
	 */
	private static final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();

	final Activity home;
	final ConferenceBean conference;

	ConferenceFixture(boolean withServer) throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		home = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = new File(System.getProperty("server.data", "stubs/server/data"));
		JSONObject data = new JSONObject();
		for (File f : new File(dir, "conference").listFiles()) {
			String name = f.getName();
			if (name.endsWith(".json")) {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
				// The key is the file name without ".json", which is five characters, so
				// "agendaList.json" becomes "agendaList"; content starting with "[" is parsed as
				// an array and anything else as an object.
				data.put(name.substring(0, name.length() - 5), text.startsWith("[") ? new JSONArray(text) : new JSONObject(text));
			}
		}
		// lastTime matches the since-time given to saveHoleConference below.
		String json = new JSONObject().put("lastTime", "2027-03-01 00:00:00").put("data", data).toString();
		ConfSaveHandler<ConferenceBean> handler = ConfSaveHandlerFactory.onCreateConfSaveHandler(home);
		ConferenceBean saved = handler.parseConfe(0, json);
		assertTrue(handler.saveHoleConference(saved, home, "2027-03-01 00:00:00", false));
		SessionData.getInstance(home).setConfId(saved.id);
		conference = new ConferenceDao(home).getConference(saved.id);
		// Only screens that fetch from the server need it started.
		if (withServer) {
			TestServer.get();
		}
	}

	/** The intent the home module builds for an action or class name. */
	Intent openModule(String title, String action) {
		// handleAction starts the module from the home activity; the started intent is read back
		// from its shadow.
		new ConferenceIntentOpener(home, conference, null).handleAction(title, action, 0);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Runs the queued background work and the main looper until both are empty. */
	static void settle() {
		// Running a task can post to the main looper, and the looper's callbacks can queue further
		// tasks, so the loop repeats until an idle leaves the queue empty.
		do {
			Runnable r;
			while ((r = background.poll()) != null) {
				r.run();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (!background.isEmpty());
	}
}
