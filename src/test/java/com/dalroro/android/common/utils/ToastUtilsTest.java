/*
 * Checks that showBottomToast and showBottomText share one cached toast. After both calls, the
 * latest toast Robolectric recorded shows the second text and is the same object as
 * ToastUtils.cachedToast.
 */
package com.dalroro.android.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

	@Test
	public void bottomToastReusesTheCachedToast() {
		ToastUtils.showBottomToast(RuntimeEnvironment.getApplication(), "first");
		ToastUtils.showBottomText(RuntimeEnvironment.getApplication(), "second");
		assertEquals("second", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowToast.getLatestToast(), ToastUtils.cachedToast);
	}
}
