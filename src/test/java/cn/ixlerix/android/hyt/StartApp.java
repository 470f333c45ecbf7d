package cn.ixlerix.android.hyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs the app from its launcher against the conference server replacement,
 * prints the text of each screen it shows, saves it as target/screens/NN-Screen.png, then taps the
 * texts given in -Dtaps (a home module, an options-menu entry, a list row or a button) and follows
 * every screen the app opens: mvn -B test -Dtest=StartApp -Dtaps="会议议程;…"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Activity> screens = new ArrayList<Activity>();
	private Activity current;
	private Toast lastToast;
	private int shots;

	@Test
	public void start() throws Exception {
		// Native graphics look up their Java buffer classes on first use; from a loader thread that
		// lookup aborts the JVM, so it is done here first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsToBuffer(ShortBuffer.allocate(1));
		TestServer.get();
		// A screen's load runs at once instead of queueing behind the home screen's update check,
		// which first sleeps 20 s.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Main registers the app in the background, then opens the home screen.
		for (int i = 0; i < 300 && !follow(); i++) {
			settle(100);
		}
		for (String text : System.getProperty("taps", "").split(";")) {
			if (text.trim().length() > 0) {
				tap(text.trim());
			}
		}
	}

	private void open(Intent intent) throws Exception {
		ComponentName component = intent.resolveActivity(app.getPackageManager());
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			System.out.println(">> started outside the app: " + intent);
			return;
		}
		current = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		screens.add(current);
		settle(2000);
		show();
	}

	/** Opens the screen the app started last; false when it started none. */
	private boolean follow() throws Exception {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) {
			open(next);
		}
		return next != null;
	}

	/** Runs the app until its screen has not changed for quietMs and no progress dialog shows (30 s at most). */
	private void settle(long quietMs) throws InterruptedException {
		String last = null;
		long stableSince = System.currentTimeMillis(), end = stableSince + 30000;
		while (System.currentTimeMillis() < end) {
			// The app's clock follows the real one, so animations and delayed posts run too.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			StringBuilder now = new StringBuilder();
			for (TextView text : current == null ? new ArrayList<TextView>() : texts(root())) {
				now.append(text.getText()).append('|');
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (!now.toString().equals(last) || dialog instanceof ProgressDialog && dialog.isShowing()) {
				last = now.toString();
				stableSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stableSince >= quietMs) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** The window of the dialog the screen shows, else the screen's. */
	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context context = dialog == null ? null : dialog.getContext();
		while (context instanceof ContextWrapper && context != current) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (context == current && dialog.isShowing() ? dialog.getWindow() : current.getWindow()).getDecorView();
	}

	private void show() throws Exception {
		View root = root();
		String name = current.getClass().getSimpleName();
		System.out.println("== " + name + (root != current.getWindow().getDecorView() ? " (dialog)" : ""));
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
		}
		for (TextView text : texts(root)) {
			System.out.println("   " + text.getText().toString().trim().replace('\n', ' '));
		}
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   [" + file + "]");
		}
	}

	/** The shown TextViews with text, in layout order. */
	private static List<TextView> texts(View root) {
		List<TextView> out = new ArrayList<TextView>();
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().trim().length() > 0) {
			out.add((TextView) root);
		}
		for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}

	private void tap(String text) throws Exception {
		System.out.println(">> tap " + text);
		View target = null;
		for (TextView view : texts(root())) {
			if (target == null && view.getText().toString().trim().equals(text)) {
				target = view;
			}
		}
		if (target != null) {
			click(target);
		} else if (!clickMenu(text)) {
			System.out.println("   no \"" + text + "\" on this screen");
			return;
		}
		settle(1500);
		// A screen that closed gives way to the one under it.
		while (current.isFinishing() && screens.size() > 1) {
			screens.remove(current);
			current = screens.get(screens.size() - 1);
		}
		if (!follow()) {
			show();
		}
	}

	/** A row of a list or grid gets an item click, anything else the click of its nearest clickable view. */
	private static void click(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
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
		view.performClick();
	}

	private boolean clickMenu(String text) {
		RoboMenu menu = new RoboMenu(current);
		current.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (text.equals(String.valueOf(item.getTitle()))) {
				return current.onOptionsItemSelected(item);
			}
		}
		return false;
	}
}
