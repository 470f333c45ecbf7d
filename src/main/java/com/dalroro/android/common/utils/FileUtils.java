/*
 * Makes sure a path's parent folders exist before a file is written there.
 */
package com.dalroro.android.common.utils;

import java.io.File;

public class FileUtils
{
    /**
     * The File for a path, with its parent folders created so that something can be written
     * there.
     */
    public static File prepareFile(String path)
    {
        File file = new File(path);
        File parent = file.getParentFile();
        // Only folders are created; the file itself is not, and a path with no parent is returned
        // as it is.
        if (parent != null && !parent.exists())
            parent.mkdirs();
        return file;
    }
}
