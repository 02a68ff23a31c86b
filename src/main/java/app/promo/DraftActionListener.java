/*
 * Handles a button of a DraftListActivity dialog: it dismisses the dialog and, when a callback is
 * present, exports and then plays the video at the callback's path. Every button takes the same
 * path, since which is never read.
 */
package app.promo;

import android.content.DialogInterface;

import com.rd.ve.demo.utils.SDKUtils;

import status.video.videostatus.jojo.Utils.DraftListActivity;

public class DraftActionListener implements DialogInterface.OnClickListener {

    public final DraftListActivity.ExportListener2 callback;
    public final DraftListActivity activity;

    public DraftActionListener(DraftListActivity activity, DraftListActivity.ExportListener2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.callback != null) {
            // Only an ExportAction works as the callback here; it carries the owner activity and
            // the path.
            DraftListActivity.ExportAction action = (DraftListActivity.ExportAction) callback;
            DraftListActivity owner = action.activity;
            // owner.current is handed to applyState with false before being cleared to null, so
            // this order is needed.
            DraftListActivity.applyState(owner, owner.current, false);
            owner.current = null;
            String path = action.path;
            SDKUtils.onVideoExport(owner, path);
            SDKUtils.onPlayVideo(owner, path);
        }
    }
}
