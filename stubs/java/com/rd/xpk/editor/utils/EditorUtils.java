package com.rd.xpk.editor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.net.URLConnection;

/**
 * Stand-in for the video SDK's editor helpers (outside code that can't be had).
 */
public class EditorUtils {

    /** The app's version name, handed to the engine with the licence arguments. */
    public static String getFormatPackageSizeInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean getDebuggable() {
        return false;
    }

    /** No engine log file. */
    public static String getFileLogPath() {
        return null;
    }

    /** The MIME type named by the file's extension, "" when unknown. */
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path.replace("asset://", "").replace('#', '_'));
        return type == null ? "" : type;
    }

    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
