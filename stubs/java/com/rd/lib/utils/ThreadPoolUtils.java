// Stand-in for the video SDK's com.rd.lib.utils.ThreadPoolUtils (SDK code that can't be had):
// runs work on a thread pool; a ThreadPoolRunnable ends on the main thread.
package com.rd.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeEx(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** onBackground runs on the pool, then onEnd on the main thread. */
    public abstract static class ThreadPoolRunnable implements Runnable {
        public abstract void onBackground();

        public abstract void onEnd();

        @Override
        public void run() {
            onBackground();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onEnd();
                }
            });
        }
    }
}
