package app.promo;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

import java.io.File;

import status.video.videostatus.jojo.R;

/**
 * Click handler for a row's delete icon; it fills the adapter's shared dialogBuilder and shows a
 * confirm dialog for the row at position.
 */
public class VideoDeleteListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoDeleteListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        a.b.k.h_2.a_2 builder = this.adapter.dialogBuilder;
        AlertController.b_2 params = builder.a_5;
        params.h = params.a.getText(R.string.dialog_message);
        builder = this.adapter.dialogBuilder;
        params = builder.a_5;
        params.f = params.a.getText(R.string.dialog_title);
        builder = this.adapter.dialogBuilder;
        // This replaces the value stored in h from R.string.dialog_message above, so the literal
        // text is the one the builder keeps.
        builder.a_5.h = "Do you want to delete this video ?";
        params = builder.a_5;
        params.m = false;
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File((String) VideoDeleteListener.this.adapter.paths.get(VideoDeleteListener.this.position));
                // If the file is missing or the delete fails, the list is left unchanged and the
                // dialog stays open.
                if (file.exists() && file.delete()) {
                    VideoDeleteListener.this.adapter.paths.remove(VideoDeleteListener.this.position);
                    VideoDeleteListener.this.adapter.notifyItemRemoved(VideoDeleteListener.this.position);
                    // Rebinding every row after position gives their listeners the shifted
                    // positions; without it they would still hold indices from before the removal.
                    VideoDeleteListener.this.adapter.notifyItemRangeChanged(VideoDeleteListener.this.position, VideoDeleteListener.this.adapter.paths.size());
                    dialog.cancel();
                }
            }
        };
        builder = this.adapter.dialogBuilder;
        builder.a_5.i = "Yes";
        params = builder.a_5;
        params.j = dialogClickListener;
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder = this.adapter.dialogBuilder;
        builder.a_5.k = "No";
        params = builder.a_5;
        params.l = dialogClickListener;
        a.b.k.h_2 alertDialog = this.adapter.dialogBuilder.a();
        alertDialog.setTitle("");
        alertDialog.show();
    }
}
