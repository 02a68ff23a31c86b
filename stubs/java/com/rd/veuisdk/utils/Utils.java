// Stand-in for the video SDK's com.rd.veuisdk.utils.Utils (outside code that can't be had), written from its callers.
package com.rd.veuisdk.utils;

import com.rd.vecore.utils.MiscUtils;

/**
 * Time units: the engine counts seconds, the screens milliseconds.
 */
public class Utils {

    public static int s2ms(float s) {
        return MiscUtils.s2ms(s);
    }

    public static float ms2s(int ms) {
        return ms / 1000f;
    }
}
