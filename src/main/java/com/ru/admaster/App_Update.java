/*
 * Checks whether a newer app build exists and, when it does, shows one of two update dialogs
 * chosen by AdConfig.softUpdate. checkForUpdate attaches a listener to an UpdateChecker, builds a
 * CheckUpdateTask around a callback wrapping that checker, stores the task on the checker and runs
 * it. Only the update-exists callback acts. The blocking dialog shows an image loaded with Glide
 * and opens AdConfig.updateUrl, while the cancelable one hands its buttons to
 * DismissDialogListener and UpdateClickListener.
 */
package com.ru.admaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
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

    public static void checkForUpdate(Activity activity, int buildCode) {
        UpdateChecker checker = new UpdateChecker(activity);
        // The listener is attached before the task is created and executed.
        checker.listener = new UpdateChecker.UpdateListener() {

            public void onUpdateExistListener() {
                try {
                    // When softUpdate is false the dialog cannot be dismissed; when it is true the
                    // user may close it.
                    if (!AdConfig.softUpdate) {
                        showUpdateDialog(activity);
                    } else {
                        showCancelableDialog(activity);
                    }
                } catch (Exception e) {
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
        // The task is stored on the checker so the checker holds the task it is running.
        CheckUpdateTask task = new CheckUpdateTask(checker.context, true, checker.source, null, new UpdateCheckCallback(checker));
        checker.task = task;
        task.execute();
    }

    /**
     * Cancelable is false, so the back key does not close this dialog, and nothing in the tap
     * handler dismisses it either.
     */
    public static void showUpdateDialog(final Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.saveDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.update_page);
        ImageView appImage = dialog.findViewById(R.id.app_update_img);
        ImageView updateNow = dialog.findViewById(R.id.update_now);

        Glide.with(activity).load(AdConfig.updateImageUrl).into(appImage);

        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending to "" turns a null update URL into the text "null".
                Uri uri = Uri.parse("" + AdConfig.updateUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The link opens in its own task and is not kept in history.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Retries without the extra flags; if this start also fails, the tap does
                    // nothing.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + AdConfig.updateUrl)));
                    } catch (ActivityNotFoundException e1) {
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Cancelable is true, so the back key closes the dialog as well as the cancel icon.
     */
    public static void showCancelableDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.UserDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.update_layout);

        ImageView cancel = dialog.findViewById(R.id.cancel);
        RelativeLayout update = dialog.findViewById(R.id.update);

        cancel.setOnClickListener(new DismissDialogListener(dialog));
        update.setOnClickListener(new UpdateClickListener(activity));

        dialog.show();
    }
}
