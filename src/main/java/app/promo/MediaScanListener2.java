package app.promo;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import status.video.videostatus.jojo.Utils.VideoPlayerActivity;

/**
 * Called when the player's video has been scanned; offers the scanned content URI to any app
 * through the share chooser.
 */
public class MediaScanListener2 implements MediaScannerConnection.OnScanCompletedListener {
    public final VideoPlayerActivity activity;

    public MediaScanListener2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Video Status Maker: ");
        intent.putExtra(Intent.EXTRA_TEXT, "Download The Application : ");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        activity.startActivity(Intent.createChooser(intent, ""));
    }
}
