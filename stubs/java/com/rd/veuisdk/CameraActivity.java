package com.rd.veuisdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the video SDK's camera screen (SdkEntry.record). The camera is a device that can't
 * be had here, so the screen finishes at once with RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
