package com.rd.vecore;

import android.content.Context;

/**
 * Stand-in for the video SDK's global state (outside code that can't be had). Initialising needs
 * no key; exports are refused by the licence check (com.rd.auth.RdAuth), not here.
 */
public class RdVECore {
    private static boolean initialized;
    private static boolean forceSWDecoder;

    public static synchronized void initialize(Context context) {
        initialized = context != null;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static boolean isForceSWDecoder() {
        return forceSWDecoder;
    }
}
