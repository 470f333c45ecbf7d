/*
 * Robolectric test of weibo binding as WeiboUtils and WeiboConfig record it. Each bind goes
 * through the WeiboBindView activity with a typed account, and a second bind leaves the first type
 * as the default. Replacing a stored token with one already expired makes both hasBindWeibo and
 * isExistWeibo treat that type as not bound.
 */
package com.dalroro.api.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dalroro.api.weibo.bean.AccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The binding state the weibo jobs check before posting: the first weibo bound becomes the
 * default one (so "ask" and "speak" post without asking again), and a token past its expiry
 * counts as not bound.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindingTest {

	private void bind(Activity from, int weiboType) {
		WeiboUtils.bindWeibo(from, weiboType, null);
		// bindWeibo only starts the bind screen. Robolectric does not launch started activities,
		// so the test builds it from the recorded intent.
		WeiboBindView view = Robolectric.buildActivity(WeiboBindView.class, shadowOf(from).getNextStartedActivity()).setup().get();
		((EditText) view.findViewById(view.getResId("bindAccountEdit", "id"))).setText("tester");
		view.findViewById(view.getResId("bindBtn", "id")).performClick();
	}

	@Test
	public void firstBoundWeiboIsTheDefaultUntilItsTokenExpires() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WeiboConfig config = WeiboConfig.getInstance(activity);
		// 0 means no default weibo yet.
		assertEquals(0, config.getDefaultWeiboType());

		bind(activity, WeiboUtils.TYPETECENT);
		bind(activity, WeiboUtils.TYPESINA);
		assertTrue(WeiboUtils.hasBindWeibo(activity, WeiboUtils.TYPESINA));
		assertFalse(WeiboUtils.hasBindWeibo(activity, WeiboUtils.TYPE163));
		assertEquals(WeiboUtils.TYPETECENT, config.getDefaultWeiboType());

		String token = config.getAccessInfo("access_tecent").getAccessToken();
		// The same token, with its expiry one millisecond in the past.
		config.setAccessInfo("access_tecent", new AccessInfo(token, System.currentTimeMillis() - 1));
		assertFalse(WeiboUtils.hasBindWeibo(activity, WeiboUtils.TYPETECENT));
		assertFalse(config.isExistWeibo(WeiboUtils.TYPETECENT));
	}
}
