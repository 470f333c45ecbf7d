/*
 * Runs the real launcher, home screen and menu screens against TestServer, driving the main looper
 * while background work runs. freshInstall runs before every test, so no database connection or
 * session object carries over from an earlier test. launch() and openHome() bring the app to a
 * loaded home screen. click() and texts() find views by their visible text, as a user would.
 * nextStarted() polls for the next activity the application started.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlerix.android.hyt.Main;
import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.db.DbHelper;
import cn.ixlerix.android.hyt.service.AppInitService;
import cn.ixlerix.android.hyt.service.MainService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen from the launcher against the conference server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * Preferences the app writes and intents it starts are read back through this same application
	 * object.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A fresh install: the app's shared database connections and session outlive a test's files. */
	@Before
	public void freshInstall() throws Exception {
		new DbHelper(app).close();
		Field session = SessionData.class.getDeclaredField("instance");
		session.setAccessible(true);
		// Setting the static field to null keeps the singleton from a previous test from being
		// reused.
		session.set(null, null);
	}

	@Test
	public void firstStartRetriesAFailedDownloadAndSavesTheConference() {
		// The server is up for registration and then stopped before the home screen is built, so
		// the first conference download fails and the error dialog shows.
		TestServer.get();
		Intent home = launch();
		TestServer.stop();
		MainView view = Robolectric.buildActivity(MainView.class, home).setup().get();
		waitFor(() -> view.dialog != null && view.dialog.isShowing());
		assertTrue(texts(view.dialog.getWindow().getDecorView()).contains(view.getString(view.resourceLookup.getStringId("mainview_startInitError"))));
		// A failed first download must leave nothing saved.
		assertNull(new ConferenceDao(app).getLatestConference());

		// With the server back, the retry started by the dialog's confirm button succeeds.
		TestServer.get();
		click(view.dialog.getWindow().getDecorView(), "确定");
		waitFor(() -> view.conference != null);
		// A successful retry does three things: it stores the conference, records its id as confid
		// in the "hyt" preferences, and starts MainService.
		assertEquals(1001L, new ConferenceDao(app).getLatestConference().id);
		assertEquals(1001L, app.getSharedPreferences("hyt", 0).getLong("confid", 0));
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void homeGridOpensModulesAndAsksForLoginFirstWhereNeeded() {
		MainView view = openHome();
		List<String> texts = texts(view.getWindow().getDecorView());
		// Every name in index_mode_name must appear among the home layout's text views.
		for (String name : view.getResources().getStringArray(view.resourceLookup.getArrayId("index_mode_name"))) {
			assertTrue(name, texts.contains(name));
		}
		// An update sync counts the new exhibitors under the module's class.
		String badgeKey = ExhibitorView.class.getName();
		// The badge count is preset to 3 under the module's class name; opening the module must
		// reset it to 0.
		app.getSharedPreferences("hyt", 0).edit().putInt(badgeKey, 3).commit();
		click(view.getWindow().getDecorView(), "参展企业");
		Intent started = nextStarted();
		assertEquals(badgeKey, started.getComponent().getClassName());
		assertEquals("参展企业", started.getStringExtra("title"));
		assertEquals(0, app.getSharedPreferences("hyt", 0).getInt(badgeKey, 0));

		// A module that requires login starts the login action instead of the module itself.
		click(view.getWindow().getDecorView(), "会议室");
		assertEquals("dalroro.intent.action.login", nextStarted().getAction());
	}

	@Test
	public void quickBarCallChoosesAContactAndDialsIt() {
		MainView view = openHome();
		click(view.getWindow().getDecorView(), "咨询");
		View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The contact row is picked in the chooser before confirming; the dial intent then carries
		// that number as a tel: URI.
		click(chooser, "注册报到处:0571-88880001");
		click(chooser, "确定");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88880001", dial.getDataString());
	}

	@Test
	public void settingsFromTheMenuSaveTheRemindersMainServiceReads() throws Exception {
		MainView view = openHome();
		// Menu item id 2 opens the settings screen; id 4 opens feedback.
		view.onOptionsItemSelected(new RoboMenuItem(2));
		Intent started = nextStarted();
		assertEquals(SettingView.class.getName(), started.getComponent().getClassName());
		SettingView settings = Robolectric.buildActivity(SettingView.class, started).setup().get();
		Preference items = settings.findPreference("notify_items_set");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), items);
		// Runs the dialog creation posted by the preference click, so the dialog exists before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking position 1 flips the second reminder flag, and the saved value joins all three
		// flags with commas.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("true,false,true", app.getSharedPreferences("system_set_preferences.xml", Context.MODE_PRIVATE)
				.getString("notify_items_set", null));

		// Only with running set is the pause expected to load the saved flags into MainService's
		// static notifyItemsEnabled. The finally block clears the flag so later tests never see a
		// running service.
		MainService.running = true;
		try {
			Robolectric.buildActivity(SettingView.class, started).setup().pause();
		} finally {
			MainService.running = false;
		}
		Field parsed = MainService.class.getDeclaredField("notifyItemsEnabled");
		parsed.setAccessible(true);
		assertArrayEquals(new boolean[] { true, false, true }, (boolean[]) parsed.get(null));
	}

	@Test
	public void feedbackFromTheMenuReachesTheServer() {
		MainView view = openHome();
		view.onOptionsItemSelected(new RoboMenuItem(4));
		FeedBackView feedback = Robolectric.buildActivity(FeedBackView.class, nextStarted()).setup().get();
		feedback.feedbackInput.setText("签到处排队太久");
		click(feedback.getWindow().getDecorView(), "提交");
		// The cleared input is the sign that the submission completed; the last feedback stored on
		// the server must then hold the text.
		waitFor(() -> feedback.feedbackInput.getText().length() == 0);
		List<Map<String, Object>> stored = TestServer.get().getFeedback();
		assertEquals("签到处排队太久", stored.get(stored.size() - 1).get("comments"));
	}

	@Test
	public void theServerIsAskedForAnUpdateOnceADay() {
		TestServer.get();
		launch();
		// Both checks go through one service instance, so the second one sees the check recorded
		// by the first.
		AppInitService service = new AppInitService(app, new ApiClient(app));
		assertEquals(1, service.checkAppUpdate().what);
		// The same version was checked a moment ago, so the second start asks nobody.
		assertEquals(0, service.checkAppUpdate().what);
	}

	/** Runs the launcher until it has registered the app and opened the home screen. */
	private Intent launch() {
		// Automatic update checking is switched off before the launcher runs; the update test
		// calls checkAppUpdate itself.
		app.getSharedPreferences("system_set_preferences.xml", Context.MODE_PRIVATE).edit()
				.putBoolean("auto_check_app_update", false).commit();
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		Intent home = nextStarted();
		assertEquals(MainView.class.getName(), home.getComponent().getClassName());
		// The launcher must hand over to MainView and finish itself.
		assertTrue(main.isFinishing());
		return home;
	}

	private MainView openHome() {
		TestServer.get();
		MainView view = Robolectric.buildActivity(MainView.class, launch()).setup().get();
		waitFor(() -> view.conference != null);
		// Consumes MainService's start intent, so the service queue holds only what a test
		// triggers afterwards.
		shadowOf(app).getNextStartedService();
		return view;
	}

	private Intent nextStarted() {
		// A one-element array lets the lambda store the intent it polled, because a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper while background work goes on, until the condition holds (20 s at most). */
	private static void waitFor(BooleanSupplier condition) {
		// The condition is checked before the looper runs, so one that already holds returns at
		// once. Each pass idles the looper for posted results, then sleeps so background threads
		// can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Texts are trimmed, so padding in layouts does not affect matching.
		for (TextView text : textViews(view, new ArrayList<TextView>())) {
			out.add(text.getText().toString().trim());
		}
		return out;
	}

	/**
	 * Depth-first, parents before children, so texts come out in layout order.
	 */
	private static List<TextView> textViews(View view, List<TextView> out) {
		if (view instanceof TextView) {
			out.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				textViews(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Clicks the text as a user would: a list or grid row, or the nearest clickable view. */
	private static void click(View root, String text) {
		TextView target = null;
		// Without a break the last match in layout order wins; if a text appears twice, the later
		// view is clicked.
		for (TextView view : textViews(root, new ArrayList<TextView>())) {
			if (view.getText().toString().trim().equals(text)) {
				target = view;
			}
		}
		assertNotNull(text, target);
		// Walks up from the text: the first view with a click listener, or any Button, is clicked.
		// A view directly inside an AdapterView is clicked as a row, with its position and id. If
		// neither is found, nothing happens and no failure is raised.
		for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners() || v instanceof Button) {
				v.performClick();
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		// Posted results of the click run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
