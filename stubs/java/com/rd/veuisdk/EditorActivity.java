package com.rd.veuisdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.rd.auth.RdAuth;

/**
 * Stand-in for the video SDK's editor screens (SdkEntry.editMedia, trimVideo, musicFilter,
 * virtualAudioFilter, silhouette, alien, AEAnimation, quik, onAnimation). Each ends in an export of
 * the engine, which goes through the licence check; the check refuses, so the screen says so and
 * finishes with RESULT_CANCELED.
 */
public class EditorActivity extends Activity {
    /** Which SDK call opened the screen, e.g. "trimVideo". */
    public static final String EXTRA_ACTION = "editor_action";
    public static final String EXTRA_MEDIA_LIST = "editor_media_list";
    public static final String EXTRA_WITH_TITLE = "editor_with_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RdAuth.checkExport();
        if (!RdAuth.exportEnable()) {
            Log.e("EditorActivity", getIntent().getStringExtra(EXTRA_ACTION) + ": " + RdAuth.exportFailedMsg());
            Toast.makeText(this, RdAuth.exportFailedMsg(), Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
