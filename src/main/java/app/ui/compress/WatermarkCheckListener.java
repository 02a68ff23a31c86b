/*
 * Keeps the dialog's config.isCentered in step with the watermark checkbox. The confirm handler
 * later passes that flag to enableWatermark.
 */
package app.ui.compress;

import android.widget.CompoundButton;

public class WatermarkCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CompressConfigDialog owner;

    public WatermarkCheckListener(CompressConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.config.isCentered = isChecked;
    }
}
