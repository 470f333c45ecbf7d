/*
 * Builds an explicit intent that opens the given activity class.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

	private IntentUtils() {
	}

	/**
	 * An explicit intent for one of the app's own screens.
	 */
	public static Intent createIntent(Context context, Class<?> cls) {
		return new Intent(context, cls);
	}
}
