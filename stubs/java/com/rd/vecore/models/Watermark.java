package com.rd.vecore.models;

import android.graphics.RectF;

/**
 * Stand-in for the video SDK's image watermark of an export (outside code that can't be had): the
 * image and where it is shown, as fractions of the frame.
 */
public class Watermark {
    public static final int MODE_DEFAULT = 0;

    public final String watermarkPath;
    public RectF showRect;
    public boolean useLayoutRect;
    public int showMode = MODE_DEFAULT;

    public Watermark(String watermarkPath) {
        this.watermarkPath = watermarkPath;
    }

    public Watermark setShowRect(RectF showRect) {
        this.showRect = showRect == null ? null : new RectF(showRect);
        return this;
    }

    /** When true the show rect is corrected to the exported width and height. */
    public Watermark setUseLayoutRect(boolean useLayoutRect) {
        this.useLayoutRect = useLayoutRect;
        return this;
    }

    public Watermark setShowMode(int showMode) {
        this.showMode = showMode;
        return this;
    }
}
