// Stand-in for the video SDK's com.rd.lib.utils.CoreUtils (SDK code that can't be had).
package com.rd.lib.utils;

import android.os.Build;

public class CoreUtils {
    public static boolean hasJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
