// Stand-in for the video SDK's com.rd.veuisdk.utils.PathUtils (outside code that can't be had), written from its callers.
package com.rd.veuisdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders and file names of the SDK's files.
 */
public class PathUtils {

    /**
     * The folder of downloaded AE templates (made when missing).
     */
    public static String getRdAEPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoStatus/ae");
        checkPath(dir);
        return dir.getAbsolutePath();
    }

    /**
     * A new file name in dir (made when missing), e.g. dir/Temp_1700000000000.png.
     */
    public static String getTempFileNameForSdcard(String dir, String extension) {
        File folder = new File(dir);
        checkPath(folder);
        File file;
        long now = System.currentTimeMillis();
        do {
            file = new File(folder, "Temp_" + now++ + "." + extension);
        } while (file.exists());
        return file.getAbsolutePath();
    }

    public static void checkPath(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
