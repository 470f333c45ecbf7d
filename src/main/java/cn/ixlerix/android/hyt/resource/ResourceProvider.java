/*
 * Gives out an AndroidResourceIdLookup for a context; every call, under any of the four names,
 * builds a new lookup through getLookup, and nothing is cached.
 */
package cn.ixlerix.android.hyt.resource;

import android.content.Context;

/**
 * Hands out the by-name resource lookup for a context; the four names are the same call.
 */
public class ResourceProvider {

	public static ResourceIdLookup getLookup(Context context) {
		return new AndroidResourceIdLookup(context);
	}

	public static ResourceIdLookup getInstance(Context context) {
		return getLookup(context);
	}

	public static ResourceIdLookup getResourceIdLookup(Context context) {
		return getLookup(context);
	}

	public static ResourceIdLookup get(Context context) {
		return getLookup(context);
	}
}
