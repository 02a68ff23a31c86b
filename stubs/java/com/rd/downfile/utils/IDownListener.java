// Stand-in for the video SDK's com.rd.downfile.utils.IDownListener (outside code that can't be had), written from its callers.
package com.rd.downfile.utils;

/**
 * Callbacks of DownLoadUtils, on the main thread.
 */
public interface IDownListener {
    /**
     * code: -1 when the server can't be reached or the transfer breaks, else the HTTP status.
     */
    void onFailed(long id, int code);

    void onProgress(long id, int percent);

    void Finished(long id, String path);

    void Canceled(long id);
}
