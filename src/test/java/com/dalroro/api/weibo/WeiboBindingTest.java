/*
 * Binds weibos through the bind screen itself, with background work run inline. It then checks
 * WeiboConfig: the default type, which types count as bound, and how an expired token counts. A
 * second test only starts the compose screen and reads the text and picture it was given.
 */
package com.dalroro.api.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalroro.api.weibo.bean.AccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The binding state the weibo jobs check before posting: the first weibo bound becomes the
 * default one (so "ask" and "speak" post without asking again), and a token past its expiry
 * counts as not bound.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindingTest {

	/**
	 * Builds the bind screen from the intent bindWeibo started, types an account and presses bind.
	 * It returns only after both sign-in and onPostExecute have run.
	 */
	private void bind(Activity from, int weiboType) {
		WeiboUtils.bindWeibo(from, weiboType, null);
		WeiboBindView view = Robolectric.buildActivity(WeiboBindView.class, shadowOf(from).getNextStartedActivity()).setup().get();
		((EditText) view.findViewById(view.getResId("bindAccountEdit", "id"))).setText("tester");
		// Runs doInBackground on the calling thread, and idling the main looper then delivers
		// onPostExecute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		view.findViewById(view.getResId("bindBtn", "id")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstBoundWeiboIsTheDefaultUntilItsTokenExpires() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WeiboConfig config = WeiboConfig.getInstance(activity);
		// 0 means no default before any bind.
		assertEquals(0, config.getDefaultWeiboType());

		bind(activity, WeiboUtils.TYPETECENT);
		bind(activity, WeiboUtils.TYPESINA);
		assertTrue(WeiboUtils.hasBindWeibo(activity, WeiboUtils.TYPESINA));
		assertFalse(WeiboUtils.hasBindWeibo(activity, WeiboUtils.TYPE163));
		// The first type bound stays the default after a second one is bound.
		assertEquals(WeiboUtils.TYPETECENT, config.getDefaultWeiboType());

		String token = config.getAccessInfo("access_tecent").getAccessToken();
		// Keeps the token but sets the expiry 1 ms in the past, so only the expiry makes the type
		// count as unbound.
		config.setAccessInfo("access_tecent", new AccessInfo(token, System.currentTimeMillis() - 1));
		assertFalse(WeiboUtils.hasBindWeibo(activity, WeiboUtils.TYPETECENT));
		assertFalse(config.isExistWeibo(WeiboUtils.TYPETECENT));
	}

	/**
	 * The compose screen starts from the text and picture it is given.
	 */
	@Test
	public void sendScreenStartsFromTheGivenTextAndPicture() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts the compose screen with the text and the picture path as extras.
		WeiboUtils.sendWeiboView(activity, WeiboUtils.TYPESINA, "大会见", "/sdcard/photo.jpg");
		WeiboSendView view = Robolectric.buildActivity(WeiboSendView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("大会见", view.weiboEdit.getText().toString());
		assertEquals("/sdcard/photo.jpg", view.picPath);
	}
}
