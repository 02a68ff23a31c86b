// Stand-in for the video SDK's com.rd.veuisdk.utils.SysAlertDialogShare (outside code that can't be had), written from its callers.
package com.rd.veuisdk.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.rd.veuisdk.ui.HorizontalProgressDialogShare;

/**
 * The export progress dialog of the share buttons.
 */
public class SysAlertDialogShare {

    public static HorizontalProgressDialogShare showHoriProgressDialog(Context context, String text, boolean indeterminate,
                                                                       boolean cancelable, DialogInterface.OnCancelListener listener) {
        HorizontalProgressDialogShare dialog = new HorizontalProgressDialogShare(context, text, indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }
}
