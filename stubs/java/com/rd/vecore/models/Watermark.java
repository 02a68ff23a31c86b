package com.rd.vecore.models;

import android.graphics.RectF;

/**
 * Stand-in for the video SDK's watermark model (com.rd.vecore.models.Watermark): an image drawn
 * over an exported video in a rectangle given as fractions of the frame.
 */
public class Watermark {
    public static final int MODE_DEFAULT = 0;

    public String path;
    public RectF showRect;
    public boolean useLayoutRect;
    public int showMode = MODE_DEFAULT;

    public Watermark(String path) {
        this.path = path;
    }

    public Watermark setShowRect(RectF rect) {
        this.showRect = rect == null ? null : new RectF(rect);
        return this;
    }

    public Watermark setUseLayoutRect(boolean useLayoutRect) {
        this.useLayoutRect = useLayoutRect;
        return this;
    }

    public Watermark setShowMode(int showMode) {
        this.showMode = showMode;
        return this;
    }
}
