package com.rd.vecore.listener;

/**
 * Stand-in for the video SDK's export progress listener (com.rd.vecore.listener.ExportListener).
 */
public interface ExportListener {
    void onExportStart();

    /** Returning false cancels the export. */
    boolean onExporting(int progress, int max);

    void onExportEnd(int result);
}
