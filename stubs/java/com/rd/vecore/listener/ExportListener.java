package com.rd.vecore.listener;

/**
 * Stand-in for the video SDK's export listener (outside code that can't be had).
 */
public interface ExportListener {
    void onExportStart();

    /** @return false to cancel the export */
    boolean onExporting(int progress, int max);

    /** @param result at or above VirtualVideo.RESULT_SUCCESS on success, else an error code */
    void onExportEnd(int result);
}
