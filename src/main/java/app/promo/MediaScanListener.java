package app.promo;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import status.video.videostatus.jojo.Utils.ShareActivity;

/**
 * Called when the share screen's video has been scanned; offers the scanned content URI to any
 * app through the share chooser.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ShareActivity activity;

    public MediaScanListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        activity.startActivity(Intent.createChooser(intent, ""));
    }
}
