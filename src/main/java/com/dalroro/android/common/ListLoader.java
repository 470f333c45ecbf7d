/*
 * Looks up the panel's views by library ids in the activity's current content, first adding
 * progressbar_bar at full size when no progressTips view exists. The tips text's parent is taken
 * as the panel, so showing and hiding act on that whole group. init, load and startLoading are the
 * same as showLoading, and the three result methods all call hideLoading(success, message).
 */
package com.dalroro.android.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Loading panel of a list screen: the spinner progressImgTip, the text progressTips and the retry
 * button progressRetryBtn of the library layout progressbar_bar. The screen's layout may include
 * that layout; otherwise it is laid over the screen's content. Loading shows spinner and tip; a
 * successful result hides the panel; a failed one shows its message and the retry button, whose
 * click goes to the listener given here.
 */
public class ListLoader {
	private View layout;
	private View progressImg;
	private TextView tipsText;
	private Button retryBtn;
	private String loadingTip;

	public ListLoader(Activity activity, View.OnClickListener retryListener) {
		// Only a screen without the tips view gets the panel added, so one that includes it gets
		// no second copy.
		if (activity.findViewById(R.id.progressTips) == null) {
			View panel = activity.getLayoutInflater().inflate(R.layout.progressbar_bar, null);
			activity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		progressImg = activity.findViewById(R.id.progressImgTip);
		tipsText = (TextView) activity.findViewById(R.id.progressTips);
		retryBtn = (Button) activity.findViewById(R.id.progressRetryBtn);
		layout = (View) tipsText.getParent();
		loadingTip = activity.getString(R.string.progressTip);
		// A null listener leaves the retry button with no click action.
		retryBtn.setOnClickListener(retryListener);
	}

	/**
	 * Shows the panel with the spinner and the loading tip; the retry button is hidden.
	 */
	public void showLoading() {
		layout.setVisibility(View.VISIBLE);
		progressImg.setVisibility(View.VISIBLE);
		tipsText.setText(loadingTip);
		// Hiding retry here undoes the button a failure showed.
		retryBtn.setVisibility(View.GONE);
	}

	public void init() {
		showLoading();
	}

	public void load() {
		showLoading();
	}

	public void startLoading() {
		showLoading();
	}

	/**
	 * Success hides the panel; failure stops the spinner and shows message and the retry button.
	 */
	public void hideLoading(boolean success, String message) {
		hideLoading(success, message, View.VISIBLE);
	}

	/**
	 * As hideLoading(success, message), with retryVisibility (View.VISIBLE, GONE...) for the retry
	 * button on failure.
	 */
	public void hideLoading(boolean success, String message, int retryVisibility) {
		// The spinner hides on both outcomes, so a failure shows only the message and, per
		// retryVisibility, the button.
		progressImg.setVisibility(View.GONE);
		if (success) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			// A null message leaves the tips text empty.
			tipsText.setText(message);
			retryBtn.setVisibility(retryVisibility);
		}
	}

	public void showLoadResult(boolean success, String message) {
		hideLoading(success, message);
	}

	public void showResult(boolean success, String message) {
		hideLoading(success, message);
	}

	public void setLoadResult(boolean success, String message) {
		hideLoading(success, message);
	}
}
