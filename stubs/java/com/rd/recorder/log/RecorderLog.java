// Stand-in for the video SDK's com.rd.recorder.log.RecorderLog (SDK code that can't be had).
package com.rd.recorder.log;

import android.util.Log;

public class RecorderLog {
    public static void write(String message) {
        Log.d("RecorderLog", message);
    }
}
