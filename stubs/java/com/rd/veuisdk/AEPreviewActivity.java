// Stand-in for the video SDK's AE preview screen (outside code that can't be had): it would render the template with
// the picked media and export it, which the licence check refuses, so the screen finishes with RESULT_CANCELED.
package com.rd.veuisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.rd.auth.RdAuth;

import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.util.ArrayList;

public class AEPreviewActivity extends Activity {
    public static final String PARAM_AE = "param_ae_info";
    public static final String PARAM_MEDIA = "extra_media_list";

    public static void gotoAEPreview(Context context, AETemplateInfo info, ArrayList media, int requestCode) {
        Intent intent = new Intent(context, AEPreviewActivity.class);
        intent.putExtra(PARAM_AE, info);
        intent.putParcelableArrayListExtra(PARAM_MEDIA, media);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RdAuth.checkExport();
        if (!RdAuth.exportEnable()) {
            Log.e("AEPreviewActivity", RdAuth.exportFailedMsg());
            Toast.makeText(this, RdAuth.exportFailedMsg(), Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
