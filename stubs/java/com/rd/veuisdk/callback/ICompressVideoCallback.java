package com.rd.veuisdk.callback;

/**
 * Stand-in for the video SDK's compression callback (com.rd.veuisdk.callback.ICompressVideoCallback).
 */
public interface ICompressVideoCallback {
    void onCompressStart();

    void onProgress(int progress, int max);

    void onCompressComplete(String outPath);

    void onCompressError(String message);
}
