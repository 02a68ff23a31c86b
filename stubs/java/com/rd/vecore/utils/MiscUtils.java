package com.rd.vecore.utils;

/**
 * Stand-in for the video SDK's small helpers (outside code that can't be had).
 */
public class MiscUtils {
    /** Seconds to milliseconds, rounded. */
    public static int s2ms(float seconds) {
        return Math.round(seconds * 1000);
    }
}
