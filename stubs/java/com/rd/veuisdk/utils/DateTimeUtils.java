// Stand-in for the video SDK's com.rd.veuisdk.utils.DateTimeUtils (outside code that can't be had), written from its callers.
package com.rd.veuisdk.utils;

import java.util.Locale;

/**
 * Time labels of the players.
 */
public class DateTimeUtils {

    /**
     * mm:ss (hh:mm:ss from one hour on when withHours), with tenths when withTenths: 12345 ms gives "00:12.3".
     */
    public static String stringForMillisecondTime(int ms, boolean withHours, boolean withTenths) {
        int seconds = ms / 1000;
        String text = withHours && seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return withTenths ? text + "." + (ms % 1000) / 100 : text;
    }
}
