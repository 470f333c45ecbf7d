/*
 * Delegates to SystemIntentUtils.dial with the same arguments and returns its result unchanged.
 */
package com.dalroro.android.common.utils;

import android.content.Context;

public final class PhoneUtils {

	private PhoneUtils() {
	}

	/**
	 * SystemIntentUtils.dial under the name the friend screen uses.
	 */
	public static int call(Context context, String phone, boolean callDirectly) {
		return SystemIntentUtils.dial(context, phone, callDirectly);
	}
}
