// Stand-in for the video SDK's com.rd.downfile.utils.DownLoadUtils (outside code that can't be had), written from its callers.
package com.rd.downfile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a worker thread into dstPath + ".tmp", renamed to dstPath when complete and deleted
 * on failure or cancel. Progress is reported when it has grown by at least interval percent and itemTime ms passed.
 */
public class DownLoadUtils {
    private final long id;
    private final String url;
    private final String dstPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 1;
    private int itemTime;
    private volatile boolean cancel;

    public DownLoadUtils(Context context, long id, String url, String dstPath) {
        this.id = id;
        this.url = url;
        this.dstPath = dstPath;
    }

    public void setInterval(int percent) {
        interval = percent;
    }

    public void setItemTime(int ms) {
        itemTime = ms;
    }

    public void setCancel() {
        cancel = true;
    }

    public void DownFile(final IDownListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "DownLoadUtils").start();
    }

    private void download(final IDownListener listener) {
        File tmp = new File(dstPath + ".tmp");
        int code = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    code = connection.getResponseCode();
                    throw new IOException("HTTP " + code);
                }
                long length = connection.getContentLengthLong();
                tmp.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int reported = 0;
                    long reportedAt = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (cancel) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        long now = SystemClock.uptimeMillis();
                        if (percent - reported >= interval && now - reportedAt >= itemTime) {
                            reported = percent;
                            reportedAt = now;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(id, percent);
                                }
                            });
                        }
                    }
                    if (!cancel && length > 0 && done != length) {
                        throw new IOException("incomplete download");
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (cancel) {
                tmp.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.Canceled(id);
                    }
                });
                return;
            }
            final File dst = new File(dstPath);
            if (!tmp.renameTo(dst)) {
                throw new IOException("can't rename " + tmp);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.Finished(id, dst.getAbsolutePath());
                }
            });
        } catch (IOException e) {
            tmp.delete();
            final int failure = code;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(id, failure);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
