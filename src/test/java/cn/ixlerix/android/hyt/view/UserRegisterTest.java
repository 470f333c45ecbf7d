/*
 * Runs the two sign-up paths against a fresh server: a password registration, and a login by
 * verify code for a number that has no account yet. Each path asks the server for a code, reads
 * that code back through getVerifyCode, and passes it to the screen. Each path then fills the same
 * three profile fields on the screen that follows. next waits for a screen to start its successor
 * and hands over that intent, so each stage is built from exactly the intent the previous stage
 * produced.
 */
package cn.ixlerix.android.hyt.view;

import static cn.ixlerix.android.hyt.view.AccountServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.config.SessionData;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixlerix.android.hyt.TestServer;
import stubserver.ConferenceServer;

/** Sign-up with the server's verify code, then the profile; the result is a session that logs in. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {
	private ConferenceServer server;

	@Before
	public void startServer() throws InterruptedException {
		server = AccountServer.start("");
	}

	@After
	public void stopServer() {
		TestServer.stop();
	}

	/**
	 * The row layout is found by name first and the field inside it second, because several rows
	 * reuse the same field id.
	 */
	private static void type(BaseActivity screen, String row, String field, String text) {
		View layout = screen.findViewByName(row);
		((EditText) layout.findViewById(screen.resourceIds.getViewId(field))).setText(text);
	}

	/**
	 * The wait uses peek, which leaves the intent queued, and getNextStartedActivity then takes
	 * it; a get inside the wait would consume the intent and return nothing here.
	 */
	private static Intent next(Activity screen) throws Exception {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Fills name, company and position of a profile screen and presses its finish button. */
	private static void completeProfile(BaseActivity profile, String finishButton) {
		// All three profile rows use the field id completeInforEditTxt, so the row name is what
		// picks the field.
		type(profile, "completeUserName", "completeInforEditTxt", "赵新");
		type(profile, "completeUserComp", "completeInforEditTxt", "新程科技");
		type(profile, "completeUserPosition", "completeInforEditTxt", "设计师");
		profile.findViewByName(finishButton).performClick();
	}

	@Test
	public void signUpWithTheIssuedCodeThenCompleteTheProfile() throws Exception {
		UserRegisterAct act = Robolectric.buildActivity(UserRegisterAct.class).setup().get();
		type(act, "mobileLayout", "inputEdit", "13900000009");
		act.findViewByName("verificationBtn").performClick();
		// The code is issued asynchronously, so the test polls the server until one exists for the
		// number.
		waitFor(() -> server.getVerifyCode("13900000009") != null);
		type(act, "verificationLayout", "inputEdit", server.getVerifyCode("13900000009"));
		type(act, "passwordLayout", "inputEdit", "secret1");
		// The password is typed twice, matching, so the form passes its confirmation.
		type(act, "passwordLayout2", "inputEdit", "secret1");
		act.findViewByName("nextBtn").performClick();
		Intent intent = next(act);
		assertEquals(UserRegisterPerfect.class.getName(), intent.getComponent().getClassName());

		UserRegisterPerfect profile = Robolectric.buildActivity(UserRegisterPerfect.class, intent).setup().get();
		completeProfile(profile, "loginBtn");
		assertEquals(MainView.class.getName(), next(profile).getComponent().getClassName());
		// Finishing the profile also closes the first registration screen, not only the profile
		// screen.
		assertTrue(act.isFinishing());
		String uid = SessionData.getInstance(profile).getSessionId();
		// The stored session id must be the user id that a fresh login with the new number and
		// password returns, which proves the account exists on the server.
		assertEquals(Long.valueOf(uid), new ApiClient(profile).login(1, "13900000009", "secret1").getData());
	}

	@Test
	public void codeLoginOfANewNumberCompletesTheProfileAndGoesToTheMeetingRoom() throws Exception {
		// 1003 is the from code the screen receives under "from_key"; it must reappear as
		// "user_FROM" on the profile screen.
		Intent start = new Intent().putExtra("from_key", 1003);
		UserLoginForMobile mobile = Robolectric.buildActivity(UserLoginForMobile.class, start).setup().get();
		type(mobile, "mobileLayout", "inputEdit", "13900000010");
		// On this screen forgetPwdBtn requests the verify code for the typed number.
		mobile.findViewByName("forgetPwdBtn").performClick();
		waitFor(() -> server.getVerifyCode("13900000010") != null);
		// The code goes into the password row, because this screen logs in by code.
		type(mobile, "passwordLayout", "inputEdit", server.getVerifyCode("13900000010"));
		mobile.findViewByName("loginBtn").performClick();
		Intent intent = next(mobile);
		// A number with no account leads to the profile screen instead of finishing the login.
		assertEquals(UserRegisterForMobile.class.getName(), intent.getComponent().getClassName());
		assertEquals(1003, intent.getIntExtra("user_FROM", 0));

		UserRegisterForMobile profile = Robolectric.buildActivity(UserRegisterForMobile.class, intent).setup().get();
		// This profile screen's finish button is named btn_refresh.
		completeProfile(profile, "btn_refresh");
		// With from code 1003 the finished profile goes to the appointment list, not to MainView.
		assertEquals(AppointmentListView.class.getName(), next(profile).getComponent().getClassName());
		assertTrue(mobile.isFinishing());
	}
}
