// Stand-in for the video SDK's com.rd.lib.utils.LogUtil (SDK code that can't be had).
package com.rd.lib.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
