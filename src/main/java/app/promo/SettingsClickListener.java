package app.promo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import status.video.videostatus.jojo.Utils.Start;

/**
 * Closes the dialog and opens this app's details page in the system settings, where the refused
 * permissions can be granted.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {

    public final Start starter;

    public SettingsClickListener(Start starter) {
        this.starter = starter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", starter.getPackageName(), null));
        starter.startActivity(intent);
    }
}
