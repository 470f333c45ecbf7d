/*
 * A Robolectric test that plays a phone running the app. start() sets up the clock, SD card,
 * location and async executor, opens the launcher intent, and then feeds each -Dtaps entry to
 * tap(). The methods share a back stack (screens, controllers and current, the top screen) and
 * per-screen state: tab screens, loaded web pages, typed web form values and printed
 * notifications. settle() is the main pump. Every cycle it closes finished screens, attaches tab
 * content, loads web pages, runs services, and prints notifications and toasts, until the shown
 * text stays still. tap() then acts, settles, and either opens the next started screen or prints
 * the current one again.
 */
package cn.ixlerix.android.hyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command, and the phone it runs on: runs the app from its launcher against the conference
 * server replacement, prints what each screen shows (its texts, input fields, tabs, web pages and
 * dialogs, pop-up windows, each toast and each notification the app posts), saves it as
 * target/screens/NN-Screen.png, then does
 * what -Dtaps gives, one after the other, and follows every screen the app opens:
 * <ul>
 * <li>TEXT: taps that text: a home module, a list row, a button, a tab, a link or a form's submit
 * button on a web page, a notification's title or text, else the options-menu entry;</li>
 * <li>FIELD=TEXT: types TEXT into the shown input field whose hint is FIELD (or the N-th one, FIELD
 * being N), else into the web page's form field named FIELD; &lt;sms&gt; stands for the verify code that the
 * server last sent to a number typed into the shown fields;</li>
 * <li>@name: taps the view whose id is name; TEXT@name, the one in the list row that shows TEXT;</li>
 * <li>&lt;back&gt;: presses the back key;</li>
 * <li>wait:N: lets N minutes pass (wait:yyyy-MM-dd HH:mm, until then) on the app's and the server's
 * clocks, so that the app's timed waits end.</li>
 * </ul>
 * -Dlocation=LAT,LNG gives the phone's location fix. The phone's SD card is mounted.
 * mvn -B test -Dtest=StartApp -Dtaps="会议议程;…"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's classes are instrumented so that their clock is Robolectric's, which wait:N moves on.
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "cn.ixlerix.android.hyt.", "com.dalroro." })
public class StartApp {
	// Group 1 is the tag name, group 2 the attribute text, and group 3 the content up to the
	// matching close tag. Group 3 is null for an unclosed tag such as <input>, because the closing
	// part is optional.
	private static final Pattern TAG = Pattern.compile("(?is)<(input|textarea|select|button|a)\\b([^>]*)>(?:(.*?)</\\1>)?");
	// Group 2 holds a double-quoted value, group 3 a single-quoted one and group 4 an unquoted
	// one; only one of them matches.
	private static final Pattern ATTR = Pattern.compile("(?s)([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
	// Group 1 holds the form's attributes and group 2 its body up to the first </form>.
	private static final Pattern FORM = Pattern.compile("(?is)<form\\b([^>]*)>(.*?)</form>");

	private final Application app = RuntimeEnvironment.getApplication();
	// The back stack, bottom first; current is always its last element.
	private final List<Activity> screens = new ArrayList<Activity>();
	// Each shown screen's controller, used to drive its lifecycle on open, close and return.
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();
	/** The screen each tab shows, once it was shown. */
	private final Map<TabHost.TabSpec, ActivityController<? extends Activity>> tabScreens = new HashMap<TabHost.TabSpec, ActivityController<? extends Activity>>();
	// The running services by class name, so a second start reuses the created service.
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** What each web view shows: its address and its page, or null where it could not be loaded. */
	private final Map<WebView, String[]> pages = new HashMap<WebView, String[]>();
	/** What was typed into the web pages' form fields, by name. */
	private final Map<String, String> typed = new HashMap<String, String>();
	/** The notifications posted so far, oldest first. */
	private final List<Notification> notified = new ArrayList<Notification>();
	// The screen on top of the stack, the one all lookups start from.
	private Activity current;
	// shots numbers the saved PNGs. shown counts show() calls so that tap() can tell whether
	// anything was printed. startId grows with every startCommand. toasts is the index of the next
	// toast to print.
	private int shots, shown, startId, toasts;

	@Test
	public void start() throws Exception {
		// Native graphics look up their Java buffer classes on first use; from a loader thread that
		// lookup aborts the JVM, so it is done here first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsToBuffer(ShortBuffer.allocate(1));
		// The phone's clock shows the time of day; from here on it runs on as the app runs.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// The SD card is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without -Dlocation the location providers are left untouched.
		locate(System.getProperty("location", ""));
		TestServer.get();
		// A screen's load runs at once instead of queueing behind the home screen's update check,
		// which first sleeps 20 s.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// The launcher intent is opened like any other intent, through resolveActivity.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Main registers the app in the background, then opens the home screen.
		for (int i = 0; i < 300 && !follow(); i++) {
			// Each poll first settles for at least 100 ms of quiet, so at most 300 polls pass
			// before the taps start.
			settle(100);
		}
		// Entries are split on ';' and trimmed, and blank entries are skipped; "A; ;B" taps A and
		// then B.
		for (String text : System.getProperty("taps", "").split(";")) {
			if (text.trim().length() > 0) {
				tap(text.trim());
			}
		}
	}

	/** The fix that Android's LocationManager gives, from its GPS and network providers. */
	private void locate(String latLng) {
		// An empty or blank property leaves the providers without a fix.
		if (latLng.trim().length() == 0) {
			return;
		}
		LocationManager manager = app.getSystemService(LocationManager.class);
		// Both providers get the same fix, so the app finds a location whichever provider it asks.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location fix = new Location(provider);
			// "31.2,121.5" gives latitude 31.2 and longitude 121.5. A value without a comma throws
			// ArrayIndexOutOfBoundsException.
			fix.setLatitude(Double.parseDouble(latLng.split(",")[0].trim()));
			fix.setLongitude(Double.parseDouble(latLng.split(",")[1].trim()));
			fix.setTime(Instant.now().toEpochMilli());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, fix);
		}
	}

	private void open(Intent intent) throws Exception {
		ComponentName component = intent.resolveActivity(app.getPackageManager());
		// Intents that resolve to no activity, or to another package, are printed with describe()
		// instead of opened.
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			System.out.println(">> started outside the app: " + describe(intent));
			return;
		}
		Activity under = current;
		if (under != null) {
			// The order matches a phone: the screen underneath is paused, the new one is created
			// and resumed, and only then is the old one stopped.
			controllers.get(under).pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
		if (under != null) {
			controllers.get(under).stop();
		}
		current = controller.get();
		controllers.put(current, controller);
		screens.add(current);
		// The new screen gets 2 s of unchanged text to load before it is printed.
		settle(2000);
		show();
	}

	/** Opens the screen the app started last; false when it started none. */
	private boolean follow() throws Exception {
		// Each call takes one started intent from Robolectric's queue, so repeated calls open
		// started screens one by one.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) {
			open(next);
		}
		return next != null;
	}

	/** Destroys the screens that closed; when the top one closed, the one under it comes back, as on a phone. */
	private void close() {
		// The loop walks a copy because screens is changed inside it. The size check keeps the
		// bottom screen even when it finishes, so current is never empty.
		for (Activity screen : new ArrayList<Activity>(screens)) {
			if (screen.isFinishing() && screens.size() > 1) {
				ActivityController<? extends Activity> controller = controllers.remove(screen);
				screens.remove(screen);
				if (screen == current) {
					// The closing screen is paused and stopped, and the screen under it is
					// restarted. The result is delivered before that screen resumes, matching the
					// order in which a phone calls onActivityResult.
					controller.pause().stop();
					current = screens.get(screens.size() - 1);
					controllers.get(current).restart();
					result(screen);
					controllers.get(current).resume();
				}
				// The closed screen is destroyed last, whether or not it was on top.
				controller.destroy();
			}
		}
	}

	/** Hands a closed screen's result to the screen that started it for a result: the one under it, or its tab's screen. */
	private void result(Activity screen) {
		// Reads, by reflection, Robolectric's record of intents started for a result. The record
		// is keyed by FilterComparison of the started intent.
		Map<Intent.FilterComparison, Object> started = ReflectionHelpers.getField(Shadow.extract(
				ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "intentRequestCodeMap");
		Object target = started.get(new Intent.FilterComparison(screen.getIntent()));
		// A request code of -1 or below means a plain startActivity, and then no result is
		// delivered. The result goes to the current tab's screen when there is one, because that
		// screen started the child.
		if (target != null && (Integer) ReflectionHelpers.getField(target, "requestCode") >= 0) {
			shadowOf(tab() != null ? tab() : current).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
	}

	/**
	 * Runs the app until its screen has not changed for quietMs and no progress dialog shows (30 s
	 * at most), doing the phone's part meanwhile: tabs, web pages, services and notifications.
	 */
	private void settle(long quietMs) throws Exception {
		String last = null;
		// Whatever happens, settle returns after 30 s of real time.
		long stableSince = System.currentTimeMillis(), end = stableSince + 30000;
		while (System.currentTimeMillis() < end) {
			// The app's clock follows the real one, so animations and delayed posts run too.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The same steps run in every cycle, so a screen that changes the stack or opens a tab
			// is handled on the next 50 ms pass.
			close();
			showTab();
			loadPages(current.getWindow().getDecorView());
			runServices();
			printNotifications();
			printToasts();
			// The shown text, joined into one string, is the snapshot compared between cycles.
			String now = String.join("|", lines(root()));
			// A showing ProgressDialog keeps resetting the quiet timer, so settle waits for
			// loading to end. With quietMs 1500, settle returns once the text has stayed the same
			// for 1.5 s.
			if (!now.equals(last) || dialog() instanceof ProgressDialog) {
				last = now;
				stableSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stableSince >= quietMs) {
				return;
			}
			// The real sleep gives the app's background threads time to run between main-looper
			// steps.
			Thread.sleep(50);
		}
	}

	/** The dialog that the screen, or its tab's screen, shows on top; null when it shows none. */
	private Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches newest first and skips dialogs that belong to other screens.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && owns(dialogs.get(i).getContext())) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** Whether a window with this context belongs to the screen or its tab's screen. */
	private boolean owns(Context owner) {
		// Unwraps wrappers such as ContextThemeWrapper until an Activity or a plain base context
		// is reached.
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner != null && (owner == current || owner == tab());
	}

	/** The pop-up window that the screen, or its tab's screen, shows above its dialogs and that takes keys; else null. */
	private View popup() {
		// The window manager's views come bottom first, so they are searched from the end.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
		Dialog dialog = dialog();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View window = windows.get(i);
			// Reaching the top dialog's window means any pop-up found further down lies under the
			// dialog, so none counts.
			if (dialog != null && window == dialog.getWindow().getDecorView()) {
				return null;
			}
			// A field's error bubble takes no focus; it is printed with its field.
			if (window.getClass().getName().startsWith(PopupWindow.class.getName()) && window.isShown() && owns(window.getContext())
					&& (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				// Only focusable pop-up windows of this screen or its tab's screen count.
				return window;
			}
		}
		return null;
	}

	/** The window of the pop-up or dialog the screen shows, else the screen's. */
	private View root() {
		View popup = popup();
		Dialog dialog = dialog();
		// Precedence is pop-up, then dialog, then the screen itself.
		return popup != null ? popup : dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
	}

	private void show() throws Exception {
		shown++;
		View root = root();
		String name = current.getClass().getSimpleName();
		// The window is labelled by comparing it with the pop-up and with the screen's own window.
		System.out.println("== " + name + (root == popup() ? " (pop-up)" : root != current.getWindow().getDecorView() ? " (dialog)" : ""));
		for (String line : lines(root)) {
			System.out.println("   " + line);
		}
		// A window with zero size is printed but not saved as an image.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// For example, the third shot of WeiboSendView is saved as
			// target/screens/03-WeiboSendView.png.
			File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   [" + file + "]");
		}
	}

	/**
	 * What the shown views say, in layout order: texts, input fields as [hint: text] (and the error
	 * they show), check boxes as [x] or [ ], and web pages.
	 */
	private List<String> lines(View root) {
		List<String> out = new ArrayList<String>();
		for (View view : views(root, true)) {
			// EditText and CompoundButton are checked before TextView because both are TextView
			// subclasses.
			if (view instanceof EditText) {
				CharSequence error = ((EditText) view).getError();
				out.add("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]" + (error != null ? " (" + error + ")" : ""));
			} else if (view instanceof CompoundButton) {
				// For example, a checked box reads "[x] Remember"; the trim removes the trailing
				// space when the label is empty.
				out.add(((((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((CompoundButton) view).getText()).trim());
			} else if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
				out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
			} else if (view instanceof WebView && pages.containsKey(view)) {
				String[] page = pages.get(view);
				// A page whose load failed prints only its address with "not loaded".
				out.add("(web page " + page[0] + (page[1] == null ? ", not loaded)" : ")"));
				for (String line : page[1] == null ? new String[0] : text(page[1]).split("\n")) {
					if (line.trim().length() > 0) {
						out.add("  " + line.trim());
					}
				}
			}
		}
		return out;
	}

	/** The views under root in layout order; only the shown ones when shownOnly. */
	private static List<View> views(View root, boolean shownOnly) {
		List<View> out = new ArrayList<View>();
		// A hidden view hides its whole subtree, so nothing below it is collected.
		if (shownOnly && !root.isShown()) {
			return out;
		}
		out.add(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) root).getChildAt(i), shownOnly));
		}
		return out;
	}

	private void tap(String text) throws Exception {
		// Remembers the show() count so that a screen already printed during this tap is not
		// printed twice.
		int screensShown = shown;
		System.out.println(">> " + (text.startsWith("wait:") || text.equals("<back>") ? "" : "tap ") + text);
		View target = null;
		// The last '@' is used, so for "张三@followBtn" the id name is followBtn. If the part after
		// '@' is not an id name, id stays 0 and the whole text is matched as a label.
		int at = text.lastIndexOf('@');
		// A text starting with '@' has at 0, so its id is searched in the whole window instead of
		// in a row.
		int id = at >= 0 ? app.getResources().getIdentifier(text.substring(at + 1), "id", app.getPackageName()) : 0;
		// TEXT@name: the view with that id in the list row that shows TEXT.
		View scope = id != 0 && at > 0 ? row(text.substring(0, at)) : root();
		// A null scope means no list row shows the text, so nothing is found.
		for (View view : scope == null ? Collections.<View>emptyList() : views(scope, true)) {
			// The first view in layout order that matches wins.
			if (target == null && (id != 0 ? view.getId() == id : shows(view, text))) {
				target = view;
			}
		}
		// A matching view comes first, so a view whose text is "<back>" is tapped instead of the
		// back key being pressed.
		if (target != null) {
			click(target);
		} else if (text.equals("<back>")) {
			Dialog dialog = dialog();
			View popup = popup();
			// Key down and key up both go to the topmost window: pop-up, then dialog, then screen.
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				if (popup != null) {
					popup.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
				} else if (dialog != null) {
					dialog.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
				} else {
					current.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
				}
			}
		} else if (text.startsWith("wait:")) {
			pass(text.substring(5).trim());
		} else if (!(text.contains("=") && type(text.substring(0, text.indexOf('=')).trim(), text.substring(text.indexOf('=') + 1)))
				&& !tapPage(text) && !tapNotification(text) && !clickMenu(text)) {
			System.out.println("   no \"" + text + "\" on this screen");
			return;
		}
		// After any action the app gets 1.5 s of quiet. Then a newly started screen is opened, or
		// the current one is printed again if nothing was shown.
		settle(1500);
		if (!follow() && shown == screensShown) {
			show();
		}
	}

	private static boolean shows(View view, String text) {
		// The match is exact after trimming; a view that only contains the text does not match.
		return view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text);
	}

	/** The row of a shown list or grid that shows text; null when none does. */
	private View row(String text) {
		for (View view : views(root(), true)) {
			if (shows(view, text)) {
				// Climbs from the matching view to the ancestor that sits directly under an
				// AdapterView.
				for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
					if (v.getParent() instanceof AdapterView) {
						return v;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A row of a list or grid gets an item click, a check box or other two-state button is toggled,
	 * anything else gets the click of its nearest clickable view.
	 */
	private static void click(View view) {
		// Climbs the ancestors. The first one with a click listener, or a clickable
		// CompoundButton, gets performClick. The first one that is a child of an AdapterView gets
		// performItemClick at its position.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners() || v instanceof CompoundButton && v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// When no ancestor qualifies, the view itself gets performClick.
		view.performClick();
	}

	private boolean clickMenu(String text) {
		// A fresh menu is built through the screen's own onCreateOptionsMenu on every try.
		RoboMenu menu = new RoboMenu(current);
		current.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (text.equals(String.valueOf(item.getTitle()))) {
				// The screen's return value is passed on, so an item the screen does not handle
				// counts as not found.
				return current.onOptionsItemSelected(item);
			}
		}
		return false;
	}

	/** Types into the shown input field whose hint is field (or the field-th one), else into a web form's field. */
	private boolean type(String field, String text) {
		List<EditText> inputs = new ArrayList<EditText>();
		for (View view : views(root(), true)) {
			if (view instanceof EditText) {
				inputs.add((EditText) view);
			}
		}
		// The loop stops once text has been replaced, so the first field in layout order whose
		// typed number has a code supplies it. With no code, "<sms>" is typed as it is.
		for (int i = 0; text.equals("<sms>") && i < inputs.size(); i++) {
			// The phone got the server's SMS: the code last sent to a number typed here.
			String code = TestServer.get().getVerifyCode(inputs.get(i).getText().toString().trim());
			text = code != null ? code : text;
		}
		for (int i = 0; i < inputs.size(); i++) {
			// Matches the hint or the 1-based position: "2=abc" types into the second shown field.
			// The field gets focus before its text is set.
			if (field.equals(String.valueOf(inputs.get(i).getHint()).trim()) || field.equals(String.valueOf(i + 1))) {
				inputs.get(i).requestFocus();
				inputs.get(i).setText(text);
				return true;
			}
		}
		// Typed web field values are only recorded. text() shows them and submit() sends them.
		for (WebView web : shownPages()) {
			for (Matcher tag = TAG.matcher(pages.get(web)[1]); tag.find();) {
				if (field.equals(attrs(tag.group(2)).get("name"))) {
					typed.put(field, text);
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- tabs

	/** The current tab's screen of a tab screen; null elsewhere. */
	private Activity tab() {
		// Screens that are not TabActivity have no tab screen.
		if (!(current instanceof TabActivity)) {
			return null;
		}
		// Returns null until showTab has built the current tab's screen.
		ActivityController<? extends Activity> shown = tabScreens.get(shadowOf(((TabActivity) current).getTabHost()).getCurrentTabSpec());
		return shown == null ? null : shown.get();
	}

	/**
	 * Shows a tab screen's tab labels, and the screen of its current tab under them, as the phone's
	 * TabHost and LocalActivityManager do.
	 */
	private void showTab() throws Exception {
		if (!(current instanceof TabActivity)) {
			return;
		}
		TabHost host = ((TabActivity) current).getTabHost();
		TabWidget widget = host.getTabWidget();
		// Robolectric keeps the tab specs in a field that is read by reflection.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadow.extract(host), "tabSpecs");
		for (int i = 0; i < specs.size(); i++) {
			View label = shadowOf(specs.get(i)).getIndicatorAsView();
			// Each indicator is moved into the TabWidget once; later cycles skip labels already
			// placed there.
			if (label != null && widget != null && label.getParent() != widget) {
				if (label.getParent() != null) {
					((ViewGroup) label.getParent()).removeView(label);
				}
				// ShadowTabHost laid the label out to fill its host: a tab's share of the strip, as TabWidget gives.
				ViewGroup.LayoutParams size = label.getLayoutParams();
				// A label with no size, or one that fills its parent, gets an equal weighted
				// share; with four tabs each gets a quarter of the strip.
				widget.addView(label, size == null || size.width == ViewGroup.LayoutParams.MATCH_PARENT
						? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1) : new LinearLayout.LayoutParams(size));
				final int index = i;
				// A tap only switches the current tab; the next settle cycle swaps in its screen.
				label.setOnClickListener(v -> host.setCurrentTab(index));
			}
		}
		TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
		ViewGroup content = current.findViewById(android.R.id.tabcontent);
		// Tabs whose content is a view rather than an intent are left to TabHost.
		if (spec == null || content == null || shadowOf(spec).getContentAsIntent() == null) {
			return;
		}
		ActivityController<? extends Activity> screen = tabScreens.get(spec);
		// Nothing is done while the current tab's screen is already attached.
		if (screen != null && content.getChildCount() > 0 && content.getChildAt(0) == screen.get().getWindow().getDecorView()) {
			return;
		}
		// The tab screen that was showing is paused before its window is removed.
		for (TabHost.TabSpec other : specs) {
			if (other != spec && tabScreens.containsKey(other) && content.indexOfChild(tabScreens.get(other).get().getWindow().getDecorView()) >= 0) {
				tabScreens.get(other).pause();
			}
		}
		content.removeAllViews();
		Intent intent = shadowOf(spec).getContentAsIntent();
		if (screen == null) {
			// Each tab's screen is built once and kept, so returning to a tab resumes the same
			// activity.
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.create().start().postCreate(null);
			tabScreens.put(spec, screen);
		}
		screen.resume();
		// The tab screen's window fills the tab content area.
		content.addView(screen.get().getWindow().getDecorView(), new FrameLayout.LayoutParams(-1, -1));
		((ShadowActivityGroup) Shadow.extract(current)).setCurrentActivity(screen.get());
	}

	// ---------------------------------------------------------------- web pages

	/** Loads what the app gave each web view, as a phone's WebView does, and tells the app's clients. */
	private void loadPages(View root) {
		// Hidden web views are included, so pages behind other views load too.
		for (View view : views(root, false)) {
			if (view instanceof WebView) {
				ShadowWebView web = shadowOf((WebView) view);
				String url = web.getLastLoadedUrl();
				ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
				ShadowWebView.LoadData plain = web.getLastLoadData();
				// The shadow's last-load fields are cleared, so each load is handled exactly once
				// and later cycles see only new loads.
				for (String field : new String[] { "lastUrl", "lastLoadDataWithBaseURL", "lastLoadData" }) {
					ReflectionHelpers.setField(web, field, null);
				}
				if (url != null) {
					load((WebView) view, url, null, null);
				}
				if (data != null) {
					// loadDataWithBaseURL without a base address is shown as about:blank.
					load((WebView) view, data.baseUrl == null ? "about:blank" : data.baseUrl, data.data, null);
				}
				if (plain != null) {
					load((WebView) view, "about:blank", plain.data, null);
				}
			}
		}
	}

	/** Shows a page: html, else what url gives (posting form when it is not null). */
	private void load(WebView web, String url, String html, String form) {
		// The app's clients are called in a phone's order: onPageStarted, onReceivedError on
		// failure, onProgressChanged 100, onReceivedTitle, then onPageFinished.
		WebViewClient client = shadowOf(web).getWebViewClient();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		if (client != null) {
			client.onPageStarted(web, url, null);
		}
		String page = html;
		try {
			// Given html is shown as it is; otherwise the page is fetched, and on failure page
			// stays null.
			page = page == null ? fetch(url, form) : page;
		} catch (IOException e) {
			System.out.println("   (web page " + url + " not loaded: " + e.getMessage() + ")");
			if (client != null) {
				client.onReceivedError(web, WebViewClient.ERROR_CONNECT, String.valueOf(e.getMessage()), url);
			}
		}
		// A null page is kept, and lines() prints it as not loaded.
		pages.put(web, new String[] { url, page });
		// Values typed into the earlier page do not carry over to the new one.
		typed.clear();
		Matcher title = Pattern.compile("(?is)<title>(.*?)</title>").matcher(page == null ? "" : page);
		if (chrome != null) {
			chrome.onProgressChanged(web, 100);
			if (title.find()) {
				chrome.onReceivedTitle(web, text(title.group(1)).trim());
			}
		}
		if (client != null) {
			client.onPageFinished(web, url);
		}
	}

	/** The page at url: from the server replacement on this machine, the phone's files or the app's assets. */
	private String fetch(String url, String form) throws IOException {
		Uri uri = Uri.parse(url);
		InputStream in;
		if ("file".equals(uri.getScheme()) && uri.getPath().startsWith("/android_asset/")) {
			in = app.getAssets().open(uri.getPath().substring("/android_asset/".length()));
		} else if ("file".equals(uri.getScheme())) {
			in = new FileInputStream(uri.getPath());
		} else if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
				&& ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()))) {
			// Only loopback http and https addresses are fetched, with 5 s to connect and 10 s to
			// read.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			// A non-null form makes the request a POST with a URL-encoded body.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		} else {
			// Every other address fails, and load() reports the failure to the app as
			// ERROR_CONNECT.
			throw new IOException("this phone reaches no network but the server on this machine");
		}
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads to the end of the stream and decodes it as UTF-8, whatever charset the page
			// declares.
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	/** The text a page shows: tags dropped, form fields as [name: value], (name=value) choices and [buttons]. */
	private String text(String html) {
		StringBuffer out = new StringBuffer();
		// script, style and head blocks are removed first, so their contents never show.
		Matcher tag = TAG.matcher(html.replaceAll("(?is)<(script|style|head)\\b.*?</\\1>", " "));
		while (tag.find()) {
			Map<String, String> a = attrs(tag.group(2));
			// kind combines the tag name and the type, such as "input:password", "a:text" or
			// "textarea:text".
			String kind = tag.group(1).toLowerCase() + ":" + a.getOrDefault("type", "text").toLowerCase();
			String name = a.get("name"), value = typed.containsKey(name) ? typed.get(name) : a.getOrDefault("value", "");
			String inner = tag.group(3) == null ? "" : tag.group(3), shown;
			if (kind.startsWith("a:")) {
				shown = inner;
			} else if (kind.startsWith("button:")) {
				shown = "[" + inner + "]";
			} else if (kind.endsWith(":hidden")) {
				shown = "";
			} else if (kind.endsWith(":radio") || kind.endsWith(":checkbox")) {
				// A choice shows as "(sex=m *) " when it is picked and "(sex=m) " otherwise.
				shown = "(" + name + "=" + a.get("value") + (checked(a, name) ? " *" : "") + ") ";
			} else if (kind.endsWith(":submit") || kind.endsWith(":button")) {
				shown = "[" + value + "]";
			} else {
				// A textarea shows its content unless something was typed into it; an input shows
				// its typed or given value.
				shown = "[" + name + ": " + (typed.containsKey(name) || tag.group(3) == null ? value : inner) + "]";
			}
			// quoteReplacement keeps '$' and '\' in page text literal.
			tag.appendReplacement(out, Matcher.quoteReplacement(shown));
		}
		tag.appendTail(out);
		// Line-break and block tags become newlines, and every other tag is dropped.
		String text = out.toString().replaceAll("(?i)<br\\s*/?>|</?(p|div|li|tr|h\\d|table|ul|ol|form)\\b[^>]*>", "\n")
				.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'");
		// &amp; is decoded last, so "&amp;lt;" shows as "&lt;" and not as "<".
		return text.replace("&amp;", "&");
	}

	/** Whether a choice is picked: typed, else checked in the page. */
	private boolean checked(Map<String, String> a, String name) {
		// A typed value picks the choice whose value equals it; otherwise the page's checked flag
		// decides.
		return typed.containsKey(name) ? typed.get(name).equals(a.get("value")) : a.containsKey("checked");
	}

	private static Map<String, String> attrs(String tag) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Matcher m = ATTR.matcher(tag); m.find();) {
			// Whichever quoting matched supplies the value, and &amp; in it is decoded.
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			out.put(m.group(1).toLowerCase(), value.replace("&amp;", "&"));
		}
		// What is left after the name=value pairs are removed are bare flags such as checked or
		// disabled, stored with an empty value.
		for (String flag : tag.replaceAll(ATTR.pattern(), " ").trim().split("\\s+")) {
			if (flag.length() > 0) {
				out.put(flag.toLowerCase(), "");
			}
		}
		return out;
	}

	private List<WebView> shownPages() {
		List<WebView> out = new ArrayList<WebView>();
		for (View view : views(root(), true)) {
			// Only shown web views whose page actually loaded count.
			if (view instanceof WebView && pages.containsKey(view) && pages.get(view)[1] != null) {
				out.add((WebView) view);
			}
		}
		return out;
	}

	/**
	 * Taps a link on a shown web page (through the app's WebViewClient; a web view without one hands
	 * the link to another app) or a form's submit button (posting the form's fields).
	 */
	private boolean tapPage(String text) throws Exception {
		for (WebView web : shownPages()) {
			String[] page = pages.get(web);
			// Inside forms, submit inputs are matched by their value and buttons by their text.
			for (Matcher form = FORM.matcher(page[1]); form.find();) {
				for (Matcher tag = TAG.matcher(form.group(2)); tag.find();) {
					Map<String, String> a = attrs(tag.group(2));
					String label = tag.group(1).equalsIgnoreCase("button") ? text(tag.group(3)).trim() : a.get("value");
					if (("submit".equalsIgnoreCase(a.get("type")) || tag.group(1).equalsIgnoreCase("button")) && text.equals(label)) {
						submit(web, page[0], attrs(form.group(1)), form.group(2));
						return true;
					}
				}
			}
			// Links are matched by their text after tags are stripped, anywhere on the page.
			for (Matcher tag = TAG.matcher(page[1]); tag.find();) {
				Map<String, String> a = attrs(tag.group(2));
				if (tag.group(1).equalsIgnoreCase("a") && a.containsKey("href") && text.equals(text(tag.group(3)).trim())) {
					String url = URI.create(page[0]).resolve(a.get("href").replace(" ", "%20")).toString();
					WebViewClient client = shadowOf(web).getWebViewClient();
					if (client == null) {
						// Without a client the link becomes an ACTION_VIEW intent, which open()
						// prints as outside the app unless the app itself handles it.
						open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} else if (!client.shouldOverrideUrlLoading(web, url)) {
						// loadUrl is only recorded by the shadow; the next settle cycle's
						// loadPages fetches the page.
						web.loadUrl(url);
					}
					return true;
				}
			}
		}
		return false;
	}

	/** Sends a form's fields, as typed or as the page gives them, to its action and shows the answer. */
	private void submit(WebView web, String pageUrl, Map<String, String> form, String fields) throws Exception {
		StringBuilder query = new StringBuilder();
		for (Matcher tag = TAG.matcher(fields); tag.find();) {
			Map<String, String> a = attrs(tag.group(2));
			String name = a.get("name"), type = a.getOrDefault("type", "text").toLowerCase();
			// Unnamed fields, links, buttons, submit inputs and unpicked choices are not sent.
			if (name == null || tag.group(1).equalsIgnoreCase("a") || tag.group(1).equalsIgnoreCase("button")
					|| type.equals("submit") || (type.equals("radio") || type.equals("checkbox")) && !checked(a, name)) {
				continue;
			}
			// A typed value wins for text fields. Otherwise a textarea sends its content and other
			// fields their value attribute. Choices always send their own value.
			String value = typed.containsKey(name) && !type.equals("radio") && !type.equals("checkbox") ? typed.get(name)
					: tag.group(1).equalsIgnoreCase("textarea") ? text(tag.group(3) == null ? "" : tag.group(3)) : a.getOrDefault("value", "");
			query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		// An empty action resolves to the page's own address.
		String action = URI.create(pageUrl).resolve(form.getOrDefault("action", "")).toString();
		if ("get".equalsIgnoreCase(form.get("method"))) {
			// GET appends the query and goes through loadUrl, so the next cycle loads it.
			web.loadUrl(action + (action.contains("?") ? "&" : "?") + query);
		} else {
			// POST is loaded at once with the body, after the action is pushed into the web view's
			// history.
			shadowOf(web).pushEntryToHistory(action);
			load(web, action, null, query.toString());
		}
	}

	// ---------------------------------------------------------------- services, notifications, time

	/** Creates and starts each service the app starts, and destroys each one it stops, as the system does. */
	private void runServices() throws Exception {
		// Every start intent calls startCommand; only the first start of a class also creates the
		// service.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				System.out.println(">> service started: " + intent.getComponent().getShortClassName());
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
			}
			// Start ids are unique across all services: 1, 2, 3 and so on.
			service.withIntent(intent).startCommand(0, ++startId);
		}
		// A stop for a service that is not running is ignored.
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				System.out.println(">> service stopped: " + intent.getComponent().getShortClassName());
				service.destroy();
			}
		}
	}

	/** A notification's title and texts, as the status bar shows them. */
	private List<String> notificationText(Notification notification) {
		List<String> out = new ArrayList<String>();
		CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
		CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
		// tickerText is used when the notification has no title.
		out.add(String.valueOf(title != null ? title : notification.tickerText));
		if (text != null) {
			out.add(text.toString());
		}
		if (notification.contentView != null) {
			// Custom RemoteViews are inflated into a throwaway layout, and texts not already
			// listed are added.
			for (View view : views(notification.contentView.apply(app, new FrameLayout(app)), false)) {
				if (view instanceof TextView && !out.contains(((TextView) view).getText().toString())) {
					out.add(((TextView) view).getText().toString());
				}
			}
		}
		// Removes the "null" line that a notification without a title or ticker text produces.
		out.remove("null");
		return out;
	}

	/** Prints each toast every time the app shows it, with the text it shows then. */
	private void printToasts() {
		List<Toast> shownToasts = shadowOf(app).getShownToasts();
		// toasts carries over between calls, so each toast shown is printed once.
		for (; toasts < shownToasts.size(); toasts++) {
			Toast toast = shownToasts.get(toasts);
			System.out.println("   (toast) " + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText()
					: ReflectionHelpers.getField(Shadow.extract(toast), "text")));
		}
	}

	private void printNotifications() {
		for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
			// A notification is printed once while it stays posted.
			if (!notified.contains(posted.getNotification()) && notified.add(posted.getNotification())) {
				System.out.println("   (notification) " + String.join(" / ", notificationText(posted.getNotification())));
			}
		}
	}

	/** Taps the newest notification with that title or text: it opens what it was given to open. */
	private boolean tapNotification(String text) throws Exception {
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// Searches newest first and only among notifications that are still posted.
		for (int i = notified.size() - 1; i >= 0; i--) {
			Notification notification = notified.get(i);
			StatusBarNotification shown = null;
			for (StatusBarNotification posted : manager.getActiveNotifications()) {
				shown = posted.getNotification() == notification ? posted : shown;
			}
			if (shown != null && notificationText(notification).contains(text)) {
				// Auto-cancel notifications are removed before their intent opens, as the status
				// bar does.
				if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					manager.cancel(shown.getTag(), shown.getId());
				}
				if (notification.contentIntent != null) {
					open(shadowOf(notification.contentIntent).getSavedIntent());
				}
				return true;
			}
		}
		return false;
	}

	/** Lets time pass: N minutes, or until yyyy-MM-dd HH:mm; the app's threads that wait for a time wake up. */
	private void pass(String time) throws Exception {
		// "90" gives 5,400,000 ms. A date is read in the default time zone and measured from
		// Robolectric's clock; a time already past does nothing.
		long ms = time.matches("\\d+") ? Long.parseLong(time) * 60000
				: new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() - ShadowSystem.currentTimeMillis();
		if (ms <= 0) {
			return;
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		// The server's clock is moved by the same amount as the app's, so both agree on the time.
		TestServer.get().advance(ms);
		// Wakes the app's threads that are in a timed wait or sleep, so they check the moved clock
		// again. A thread with no stack frames never counts as the app's, so stack[0] is read only
		// when a frame exists.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = thread.getValue();
			boolean app = false;
			for (StackTraceElement frame : stack) {
				app |= frame.getClassName().startsWith("cn.ixlerix.") || frame.getClassName().startsWith("com.dalroro.");
			}
			if (app && thread.getKey().getState() == Thread.State.TIMED_WAITING
					&& (stack[0].getMethodName().startsWith("wait") || stack[0].getMethodName().startsWith("sleep"))) {
				thread.getKey().interrupt();
			}
		}
		System.out.println("   (the time is now " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ShadowSystem.currentTimeMillis()) + ")");
	}

	/** An intent for another app: its action, data, type and extras. */
	private static String describe(Intent intent) {
		// An intent without an action starts with "null".
		StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
		for (Object part : new Object[] { intent.getData(), intent.getType(), intent.getComponent() }) {
			if (part != null) {
				out.append(' ').append(part);
			}
		}
		Bundle extras = intent.getExtras();
		// Nested intents are described recursively, and arrays are printed element by element.
		for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
			Object value = extras.get(key);
			out.append("\n      ").append(key).append(": ").append(value instanceof Intent ? describe((Intent) value)
					: value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
		}
		return out.toString();
	}
}
