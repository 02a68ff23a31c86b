/*
 * Keeps the dialog's config.isAligned in step with the hardware-encoding switch. The confirm
 * handler later passes that flag to enableHWCode.
 */
package app.ui.compress;

import android.widget.CompoundButton;

public class HwCodeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CompressConfigDialog owner;

    public HwCodeCheckListener(CompressConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.config.isAligned = isChecked;
    }
}
