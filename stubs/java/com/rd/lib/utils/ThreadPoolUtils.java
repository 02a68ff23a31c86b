package com.rd.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video SDK's thread pool helper (outside code that can't be had): an executor
 * for background work and the main looper for its end.
 */
public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeEx(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** onBackground runs on a pool thread, then onEnd on the main thread. */
    public abstract static class ThreadPoolRunnable implements Runnable {
        public abstract void onBackground();

        public abstract void onEnd();

        @Override
        public final void run() {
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
