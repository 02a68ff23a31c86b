/*
 * Asks for confirmation before deleting the video at a position captured when the row was bound,
 * using the adapter's shared dialogBuilder. "Yes" deletes the file; the path is removed and the
 * adapter notified only when the file existed and was deleted, so otherwise the list is unchanged.
 * "No" just cancels the dialog.
 */
package app.promo;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import status.video.videostatus.jojo.R;

public class VideoDeleteListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    /**
     * Fixed at bind time; after a removal, rows below keep old positions until
     * notifyItemRangeChanged rebinds them with new listeners.
     */
    public final int position;

    public VideoDeleteListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This is the builder the adapter created in its most recent onBindViewHolder, shared by
        // all rows. Each click sets the title, message and both buttons again before creating a
        // new dialog.
        AlertDialog.Builder builder = this.adapter.dialogBuilder;
        builder.setMessage(R.string.dialog_message);
        builder = this.adapter.dialogBuilder;
        builder.setTitle(R.string.dialog_title);
        builder = this.adapter.dialogBuilder;
        // This replaces the message set from R.string.dialog_message above, so the literal
        // text is the one the builder keeps.
        builder.setMessage("Do you want to delete this video ?");
        builder.setCancelable(false);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(VideoDeleteListener.this.adapter.paths.get(VideoDeleteListener.this.position));
                if (file.exists() && file.delete()) {
                    VideoDeleteListener.this.adapter.paths.remove(VideoDeleteListener.this.position);
                    VideoDeleteListener.this.adapter.notifyItemRemoved(VideoDeleteListener.this.position);
                    // Rebinds the rows from position onward so their listeners get the shifted
                    // positions. For example, after deleting index 2 of 5, the old index 3 is
                    // rebound as 2.
                    VideoDeleteListener.this.adapter.notifyItemRangeChanged(VideoDeleteListener.this.position, VideoDeleteListener.this.adapter.paths.size());
                    dialog.cancel();
                }
            }
        };
        builder = this.adapter.dialogBuilder;
        builder.setPositiveButton("Yes", dialogClickListener);
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder = this.adapter.dialogBuilder;
        builder.setNegativeButton("No", dialogClickListener);
        AlertDialog alertDialog = this.adapter.dialogBuilder.create();
        // Replaces the builder's dialog_title with an empty title on this dialog.
        alertDialog.setTitle("");
        alertDialog.show();
    }
}
