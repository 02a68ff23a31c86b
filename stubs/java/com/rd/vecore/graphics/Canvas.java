package com.rd.vecore.graphics;

import android.graphics.Bitmap;

/**
 * Stand-in for the video SDK's canvas of its render nodes (outside code that can't be had): an
 * android.graphics.Canvas over a bitmap, with the SDK's extra calls.
 */
public class Canvas extends android.graphics.Canvas {

    public Canvas(Bitmap bitmap) {
        super(bitmap);
    }

    public void drawColor(int color, PorterDuff.Mode mode) {
        drawColor(color, android.graphics.PorterDuff.Mode.valueOf(mode.name()));
    }

    /** Children drawn after this are ordered by their Z. */
    public void insertReorderBarrier() {
        enableZ();
    }

    /** Children drawn after this keep the order they are drawn in. */
    public void insertInorderBarrier() {
        disableZ();
    }
}
