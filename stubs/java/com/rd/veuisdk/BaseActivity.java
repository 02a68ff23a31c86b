// Stand-in for the video SDK's com.rd.veuisdk.BaseActivity (outside code that can't be had), written from its callers.
package com.rd.veuisdk;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the SDK's screens: a log tag, whether the screen is in the foreground, and toasts.
 */
public class BaseActivity extends Activity {
    public String TAG = getClass().getSimpleName();
    public boolean isRunning;

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    public void onToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
