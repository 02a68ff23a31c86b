/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button index it
 * receives.
 */
package app.promo;

import android.content.DialogInterface;

import status.video.videostatus.jojo.Utils.Start;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final Start starter;

    public CancelClickListener(Start starter) {
        this.starter = starter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
