package com.rd.lib.utils;

import android.util.Log;

/**
 * Stand-in for the video SDK's logger (outside code that can't be had): android.util.Log.
 */
public class LogUtil {
    public static final String TAG = "RDVECore";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
