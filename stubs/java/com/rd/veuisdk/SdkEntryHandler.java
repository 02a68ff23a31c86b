// Stand-in for the video SDK's SdkEntryHandler (outside code that can't be had): the hand-over to a custom export
// guide of the host app, which this app does not register (ExportConfiguration.useCustomExportGuide stays false).
package com.rd.veuisdk;

import android.content.Context;

public class SdkEntryHandler {
    private static final SdkEntryHandler INSTANCE = new SdkEntryHandler();

    public static SdkEntryHandler getInstance() {
        return INSTANCE;
    }

    public void onExportClick(Context context) {
    }
}
