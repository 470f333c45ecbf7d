/*
 * Builds the loading panel over a plain activity and steps it through its states, checking the
 * panel, spinner, tip text and retry button after each step. The views are looked up from the
 * activity after construction, so constructing LoadingViewHelper is what adds them to the
 * activity. The retry listener given to the constructor only counts clicks.
 */
package com.dalroro.android.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListLoaderTest {
	/**
	 * Incremented by the retry listener, so the count shows that clicking the retry button calls
	 * it.
	 */
	private int retries;

	@Test
	public void loadingFailureAndSuccessStatesAndRetry() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListLoader loader = new LoadingViewHelper(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retries++;
			}
		});
		View spinner = activity.findViewById(R.id.progressImgTip);
		TextView tips = (TextView) activity.findViewById(R.id.progressTips);
		View retry = activity.findViewById(R.id.progressRetryBtn);
		// The panel is taken to be the tip's parent; its visibility stands for the whole overlay.
		View panel = (View) tips.getParent();

		loader.showLoading();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(activity.getString(R.string.progressTip), tips.getText().toString());
		assertEquals(View.GONE, retry.getVisibility());

		// A failure keeps the panel shown, hides the spinner and shows the given message in place
		// of the loading tip.
		loader.hideLoading(false, "net error");
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals("net error", tips.getText().toString());
		retry.performClick();
		assertEquals(1, retries);

		// The extra argument sets the retry button's visibility, here GONE for a failure with no
		// retry.
		loader.hideLoading(false, "nothing", View.GONE);
		assertEquals(View.GONE, retry.getVisibility());

		// Success hides the whole panel, and a null message is accepted.
		loader.hideLoading(true, null);
		assertEquals(View.GONE, panel.getVisibility());
	}
}
