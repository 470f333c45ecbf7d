/*
 * Starts a download in the system download manager and returns at once; the transfer goes on
 * outside the app.
 */
package com.dalroro.android.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadUtils
{
    /**
     * Hands the URL to the system download manager, which saves it in the public Download folder
     * and shows its progress as a notification.
     */
    public static void download(Context context, String url)
    {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment, so ".../app.apk" is saved as
        // app.apk in the public Download folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download's id, which is not kept, so the download cannot be queried
        // or cancelled from here.
        manager.enqueue(request);
    }
}
