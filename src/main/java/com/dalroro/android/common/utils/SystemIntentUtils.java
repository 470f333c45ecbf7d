/*
 * Builds implicit intents for calling, maps, sharing and mail, and sends each through one private
 * start helper that launches it from the given context and turns a missing handler or a refused
 * permission into a logged -1. Callers of searchMap and openMap get no result; the other methods
 * return start's 1 or -1.
 */
package com.dalroro.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a phone number, address, text or mail address to the system's apps. The int results are
 * 1 when an app was started and -1 when none could be.
 */
public final class SystemIntentUtils {

	private static final String TAG = "SystemIntentUtils";

	private SystemIntentUtils() {
	}

	/**
	 * Shared by every public method: any ActivityNotFoundException or SecurityException is caught
	 * here and logged with the intent, so no caller ever sees them.
	 */
	private static int start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return 1;
		} catch (ActivityNotFoundException | SecurityException e) {
			Logger.error(TAG, "no app for " + intent, e);
			return -1;
		}
	}

	/**
	 * Calls the number at once when callDirectly, otherwise opens the dialer with it.
	 */
	public static int dial(Context context, String phone, boolean callDirectly) {
		// ACTION_CALL starts the call with no confirmation and can be refused with a
		// SecurityException, which start reports as -1; ACTION_DIAL only fills in the dialer.
		String action = callDirectly ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
		return start(context, new Intent(action, Uri.parse("tel:" + phone)));
	}

	/**
	 * Lets a map app search for the address.
	 */
	public static void searchMap(Context context, String address) {
		// The address is URI-encoded so spaces and symbols stay inside the query; the 0,0 position
		// leaves the place to the search.
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
	}

	/**
	 * Opens a map app at location ("lat,lng") with the given zoom, marked with the address. A geo
	 * URI carries no language, so the map app shows its own.
	 */
	public static void openMap(Context context, String language, String zoom, String address, String location) {
		// For location "31.2,121.4", zoom "15" and address "A B" the URI is
		// geo:31.2,121.4?z=15&q=31.2,121.4(A%20B); only the address is encoded.
		Uri uri = Uri.parse("geo:" + location + "?z=" + zoom + "&q=" + location + "(" + Uri.encode(address) + ")");
		start(context, new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Offers the text to the apps that can send it, with title as subject and chooser title.
	 */
	public static int share(Context context, String title, StringBuffer message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, message.toString());
		return start(context, Intent.createChooser(intent, title));
	}

	/**
	 * Opens a new mail to the address.
	 */
	public static int sendEmail(Context context, String address) {
		return start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
	}
}
