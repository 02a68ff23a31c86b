/*
 * Handles the album result for request 1011: it takes the first selected video and, if the
 * activity is not already busy, opens a compression settings dialog with that video's metadata and
 * the activity's ConfigData, then marks the activity busy.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.promo.DismissListener;
import app.ui.compress.CompressConfigDialog;

import com.rd.veuisdk.manager.VideoMetadataRetriever;

import java.util.ArrayList;

public class VideoImportListener implements MainPageActivity.ActivityResultCallback {
    public final MainPageActivity activity;

    public VideoImportListener(MainPageActivity mainPageActivity) {
        this.activity = mainPageActivity;
    }

    @Override
    public void handleResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> ls = data.getStringArrayListExtra(
                    "album_result");
            if (ls.size() > 0) {
                String path = ls.get(0);
                if (!TextUtils.isEmpty(path)) {
                    // This class never clears the flag, so further imports open no dialog until
                    // some other code resets isProcessing.
                    if (!activity.isProcessing) {
                        VideoMetadataRetriever retriever
                                = new VideoMetadataRetriever();
                        retriever.setDataSource(path);
                        new CompressConfigDialog(activity, new DismissListener(this, path), retriever, activity.config);
                        activity.isProcessing = true;
                    }
                }
            }
        }
    }
}
