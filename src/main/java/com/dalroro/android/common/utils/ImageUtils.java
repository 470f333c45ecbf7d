/*
 * Turns a file Uri into a path and decodes large image files at a reduced size to save memory.
 */
package com.dalroro.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ImageUtils
{
    /**
     * The file path of a file: Uri; null for any other Uri.
     */
    public static String getFilePath(Uri uri)
    {
        // content: and other schemes give null; only file: carries a path on the Uri.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        return null;
    }

    /**
     * Decodes an image file scaled down by a power of two while it stays at least width x height;
     * null when the file cannot be decoded.
     */
    public static Bitmap decodeScaledFile(String path, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 4000 x 3000 image and a 1000 x 750 target: 2 gives 2000 x 1500, 4 gives 1000 x
        // 750, both still large enough, while 8 would give 500, so 4 is used. Math.max keeps a
        // target of 0 or less from looping forever.
        while (options.outWidth / (sampleSize * 2) >= Math.max(width, 1)
                && options.outHeight / (sampleSize * 2) >= Math.max(height, 1))
            sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second pass decodes with that sample size; a file that is not an image gives null.
        return BitmapFactory.decodeFile(path, options);
    }
}
