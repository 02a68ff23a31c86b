package com.ru.admaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.master.AdConfig;
import ads.master.core.DismissDialogListener;
import ads.master.core.UpdateClickListener;
import app.update.check.core.CheckUpdateTask;
import app.update.check.core.UpdateCheckCallback;
import app.update.check.core.UpdateChecker;
import status.video.videostatus.jojo.R;
import com.bumptech.glide.Glide;

public class App_Update extends Activity {

    /**
     * Runs the check as an async task; a dialog is shown only when an update exists, and every
     * other outcome is ignored. AdConfig.softUpdate chooses the cancelable dialog over the
     * blocking one.
     */
    public static void checkForUpdate(Activity activity, int buildCode) {
        final Activity activity2 = activity;

        UpdateChecker checkForUpdate = new UpdateChecker(activity2);
        checkForUpdate.listener = new UpdateChecker.UpdateListener() {

            public void onUpdateExistListener() {
                try {
                    if (!AdConfig.softUpdate) {
                        showUpdateDialog(activity2);
                    } else {
                        showCancelableDialog(activity2);
                    }
                } catch (Exception e) {
                    // Any exception while showing the dialog is swallowed; only a blank line is
                    // printed.
                    System.err.println();
                }

            }

            public void onNoUpdateExistListener() {
            }

            public void onUpdateDataReadCrashListener() {
            }

            public void onUpdateDataReadEmptyListener() {
            }
        };
        // The task is stored on the checker before it starts, and the callback is given the same
        // checker.
        CheckUpdateTask task = new CheckUpdateTask(checkForUpdate.context, true, checkForUpdate.source, null, new UpdateCheckCallback(checkForUpdate));
        checkForUpdate.task = task;
        task.execute(new Void[0]);
    }

    /**
     * Not cancelable and the button never dismisses it, so the dialog stays up while the activity
     * lives.
     */
    public static void showUpdateDialog(final Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.saveDialog);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.update_page);
        ImageView appImage = dialog.findViewById(R.id.app_update_img);
        ImageView updateNow = dialog.findViewById(R.id.update_now);

        Glide.with(activity).load(AdConfig.updateImageUrl).into(appImage);

        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending to "" turns a null updateUrl into the text "null" instead of throwing.
                Uri uri = Uri.parse(new StringBuilder().append("").append(AdConfig.updateUrl).toString());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(1073741824 | 134217728 | 524288);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Retries without the extra flags; if this start also fails, the tap does
                    // nothing.
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("").append(AdConfig.updateUrl).toString())));
                    } catch (ActivityNotFoundException e1) {
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Can be dismissed by back or the cancel icon; the update button is handled by
     * UpdateClickListener.
     */
    public static void showCancelableDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.UserDialog);

        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.update_layout);

        ImageView cancel = dialog.findViewById(R.id.cancel);
        RelativeLayout update = dialog.findViewById(R.id.update);

        cancel.setOnClickListener(new DismissDialogListener(dialog));
        update.setOnClickListener(new UpdateClickListener(activity));

        dialog.show();
    }
}
