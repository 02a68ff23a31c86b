package app.promo;

import android.content.DialogInterface;

import app.ui.compress.CompressDialogListener;
import status.video.videostatus.jojo.Utils.VideoImportListener;

/**
 * On dismiss, clears the main page's isProcessing flag. The tag is the video path, which the
 * compress dialog reads on confirm.
 */
public class DismissListener implements CompressDialogListener {
    public final VideoImportListener owner;

    public final String tag;

    public DismissListener(VideoImportListener owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.activity.isProcessing = false;
    }
}
