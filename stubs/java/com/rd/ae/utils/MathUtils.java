// Stand-in for the video SDK's com.rd.ae.utils.MathUtils (SDK code that can't be had).
package com.rd.ae.utils;

public class MathUtils {
    /** The value at fraction t of the way from a to b. */
    public static float interpolate(float a, float b, float t) {
        return a + t * (b - a);
    }
}
