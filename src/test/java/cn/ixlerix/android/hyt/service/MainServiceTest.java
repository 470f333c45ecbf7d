/*
 * Starts MainService with appid "A1" and confid 1001 in the "hyt" preferences and has it poll the
 * test server twice for tips. A notification added on the server between the two polls must reach
 * the status bar. That notification has to open ScheduleInfo with scid 3002 and show its text in
 * the notify_text view of its custom layout.
 */
package cn.ixlerix.android.hyt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.R;
import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.view.ScheduleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	@Test
	public void showsANewServerNotificationInTheStatusBar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the service created next reads both values.
		context.getSharedPreferences("hyt", Context.MODE_PRIVATE).edit().putString("appid", "A1").putLong("confid", 1001).commit();
		ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
		// Its timed waits follow Robolectric's clock, which stands still: end them, as onDestroy does.
		controller.get().wakeSignal.open();
		try {
			// Two polls of ConnectionTipsRunnable's loop: the first one only learns the server's
			// time, and the server publishes what is added from its next second on.
			controller.get().queryAndShowTips();
			TestServer.get().addNotification(3, 3002, "主题演讲资料已上传", null);
			// A full second between the polls puts the second poll after the second in which the
			// notification was added.
			Thread.sleep(1000);
			controller.get().queryAndShowTips();

			Notification shown = null;
			// Notification ids aren't known here, so every notification is scanned for the one
			// whose pending intent carries scid 3002.
			for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
				Intent opens = shadowOf(n.contentIntent).getSavedIntent();
				if (opens.getLongExtra("scid", 0) == 3002) {
					assertEquals(ScheduleInfo.class.getName(), opens.getComponent().getClassName());
					shown = n;
				}
			}
			assertNotNull(shown);
			// The custom content view is inflated into a throwaway FrameLayout so its text can be
			// read.
			TextView text = shown.contentView.apply(context, new FrameLayout(context)).findViewById(R.id.notify_text);
			assertEquals("主题演讲资料已上传", text.getText().toString());
		} finally {
			// Destroyed in finally so the service's threads end even when an assertion fails.
			controller.destroy();
		}
	}
}
