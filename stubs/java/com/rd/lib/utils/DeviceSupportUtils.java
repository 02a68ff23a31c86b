package com.rd.lib.utils;

import android.graphics.ImageFormat;

/**
 * Stand-in for the video SDK's device capability table (a device, not rebuilt): the answers of a
 * device with no known quirks.
 */
public class DeviceSupportUtils {

    /** Whether the camera encoder gives every frame as a key frame when asked. */
    public static boolean checkSupportAllKeyFrame() {
        return true;
    }

    public static int getImageReaderFormat() {
        return ImageFormat.YUV_420_888;
    }
}
