/*
 * Exercises the login screen against a conference server that is started fresh for each test and
 * stopped after it. open builds UserLogin from the exact intent that IntentOpener.openLogin
 * starts, so the from code reaches the screen the way it does in the app. type fills the input
 * inside one named row. Server results arrive off the main thread, so the tests poll with waitFor
 * until a toast or a finish appears before they assert.
 */
package cn.ixlerix.android.hyt.view;

import static cn.ixlerix.android.hyt.view.AccountServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.intent.IntentOpener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixlerix.android.hyt.TestServer;
import stubserver.ConferenceServer;

/** The login screen reached by dalroro.intent.action.login, against the conference server. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
	private ConferenceServer server;

	@Before
	public void startServer() throws InterruptedException {
		// A server per test keeps sessions and accounts from leaking between tests.
		server = AccountServer.start("");
	}

	@After
	public void stopServer() {
		// Stops the server through the shared TestServer handle.
		TestServer.stop();
	}

	private UserLogin open(int from) {
		// The login action of IntentOpener.openLogin resolves to UserLogin through the manifest.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new IntentOpener(home).openLogin(from);
		// getNextStartedActivity both returns and removes the intent that openLogin queued on
		// home.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(UserLogin.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		// The screen is built from the resolved intent, so its from extra is the one openLogin
		// set.
		return Robolectric.buildActivity(UserLogin.class, intent).setup().get();
	}

	private static void type(UserLogin login, String row, String text) {
		// Every input row holds an EditText with the same id, "inputEdit", so the lookup is scoped
		// to the named row; a lookup from the activity would find the first row's field.
		View layout = login.findViewByName(row);
		((EditText) layout.findViewById(login.resourceIds.getViewId("inputEdit"))).setText(text);
	}

	@Test
	public void emptyFieldsAreFlaggedWithoutCallingTheServer() throws Exception {
		// 1004 is passed as the from code; this test only concerns the check made before any
		// request.
		UserLogin login = open(1004);
		type(login, "loginNameLayout", "13800000001");
		login.findViewByName("loginBtn").performClick();
		EditText pwd = (EditText) login.findViewByName("loginPwdLayout").findViewById(login.resourceIds.getViewId("inputEdit"));
		// Only the password is empty, so the error appears on that field, and the name is
		// accepted.
		assertEquals("密码不能为空", pwd.getError().toString());
		// The request would start behind a progress dialog.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheFailureAndKeepsNoSession() throws Exception {
		UserLogin login = open(1004);
		type(login, "loginNameLayout", "13800000001");
		type(login, "loginPwdLayout", "654321");
		login.findViewByName("loginBtn").performClick();
		// The wrong password gets its answer from the server asynchronously, so the test waits for
		// the toast before reading it.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// A failed login leaves the stored session id as the empty string.
		assertEquals("", SessionData.getInstance(login).getSessionId());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginStoresTheSessionAndOpensTheMainViewWhenItWasTheStart() throws Exception {
		// From code 0 is the case where login was the starting screen, so success must open
		// MainView as well as finish.
		UserLogin login = open(0);
		type(login, "loginNameLayout", "13800000001");
		type(login, "loginPwdLayout", "123456");
		login.findViewByName("loginBtn").performClick();
		// Finishing is the last step of a successful login, so waiting for it means the session
		// and the next intent are already in place.
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// 10001 is the user id the server returns for 13800000001 with the right password.
		assertEquals("10001", SessionData.getInstance(login).getSessionId());
		assertEquals(MainView.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
