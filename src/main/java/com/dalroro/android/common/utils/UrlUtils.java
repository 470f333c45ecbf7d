/*
 * Opens a URL with whichever installed app handles viewing it, and does nothing when none does.
 */
package com.dalroro.android.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlUtils
{
    /**
     * Opens the URL in the browser (or whichever app handles it).
     */
    public static void openUrl(Context context, String url)
    {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this URL; nothing to open.
        }
    }

    /**
     * An Activity is a Context, so this only forwards to openUrl and behaves exactly like it.
     */
    public static void open(Activity activity, String url)
    {
        openUrl(activity, url);
    }
}
