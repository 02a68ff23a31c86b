package app.promo;

import android.content.DialogInterface;

import status.video.videostatus.jojo.Utils.MainPageActivity;

/**
 * On dismiss, clears the outer activity's isDialogShowing flag. The tag is stored but not read
 * here.
 */
public class DismissListener implements CompressDialog.CompressDialogListener {
    public final MainPageActivity.VideoImportListener owner;

    public final String tag;

    public DismissListener(MainPageActivity.VideoImportListener owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.outer.isDialogShowing = false;
    }
}
