package com.dalroro.android.common.config;

/**
 * Library defaults.
 */
public class ConfigDefaults {
	/** Encoding of cached pages that were stored without one. */
	public String defaultEncoding = "utf-8";
}
