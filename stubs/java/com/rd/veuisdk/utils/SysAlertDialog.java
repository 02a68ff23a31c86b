// Stand-in for the video SDK's com.rd.veuisdk.utils.SysAlertDialog (outside code that can't be had), written from its callers.
package com.rd.veuisdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The SDK's dialogs: one loading dialog at a time, and message boxes.
 */
public class SysAlertDialog {
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Context context, int strRes) {
        cancelLoadingDialog();
        LinearLayout content = new LinearLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(strRes);
        text.setPadding(pad, 0, 0, 0);
        content.addView(text);
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(content);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void cancelLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            loadingDialog = null;
        }
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String negativeText, DialogInterface.OnClickListener negative,
                                         String positiveText, DialogInterface.OnClickListener positive) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negative).setPositiveButton(positiveText, positive).show();
    }
}
