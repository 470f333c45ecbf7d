/*
 * Static-only holder with a private constructor; getInstance returns whatever
 * ActivityCollector.getInstance returns.
 */
package com.dalroro.android.common;

/**
 * The name the login and register screens use for ActivityCollector: both reach the one registry,
 * so screens registered here are closed by ActivityCollector.finishAll.
 */
public final class ActivityRegistry {

	private ActivityRegistry() {
	}

	public static ActivityCollector getInstance() {
		return ActivityCollector.getInstance();
	}
}
