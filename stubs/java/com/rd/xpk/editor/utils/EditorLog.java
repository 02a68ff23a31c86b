package com.rd.xpk.editor.utils;

import android.util.Log;

/**
 * Stand-in for the video SDK's editor logger (outside code that can't be had): android.util.Log.
 */
public class EditorLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
