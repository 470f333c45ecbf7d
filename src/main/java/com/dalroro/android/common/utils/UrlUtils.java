package com.dalroro.android.common.utils;

import android.app.Activity;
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
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void open(Activity activity, String url)
    {
        openUrl(activity, url);
    }
}
