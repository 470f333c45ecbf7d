/*
 * Adds no behaviour: the constructor hands the activity and retry listener unchanged to
 * ListLoader.
 */
package com.dalroro.android.common;

import android.app.Activity;
import android.view.View;

/**
 * The same loading panel as ListLoader, under the name the video list uses.
 */
public class LoadingViewHelper extends ListLoader {

	public LoadingViewHelper(Activity activity, View.OnClickListener retryListener) {
		super(activity, retryListener);
	}
}
