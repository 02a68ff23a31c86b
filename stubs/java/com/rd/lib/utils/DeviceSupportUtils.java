// Stand-in for the video SDK's com.rd.lib.utils.DeviceSupportUtils (SDK code that can't be had;
// its device table is unknown): every device reads back RGBA and delivers every key frame.
package com.rd.lib.utils;

import android.graphics.PixelFormat;

public class DeviceSupportUtils {
    public static int getImageReaderFormat() {
        return PixelFormat.RGBA_8888;
    }

    public static boolean checkSupportAllKeyFrame() {
        return true;
    }
}
