package com.rd.vecore.models;

import android.text.TextUtils;

/**
 * Stand-in for the video SDK's blended (MV) effect layer (outside code that can't be had): a
 * colour video blended over the timeline, whose alpha comes from a mask video, or from the same
 * file when the mask is in it.
 */
public class BlendEffectObject {
    public final String mediaPath;
    public final String maskPath;

    public BlendEffectObject(String mediaPath, String maskPath) {
        this.mediaPath = mediaPath;
        this.maskPath = maskPath;
    }

    public boolean isSameMediaPath() {
        return TextUtils.isEmpty(maskPath) || maskPath.equals(mediaPath);
    }
}
