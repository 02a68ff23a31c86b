package com.rd.vecore.graphics;

import android.graphics.Bitmap;

/**
 * Stand-in for the video SDK's render node (a renderer, not rebuilt): the drawing of one frame is
 * recorded into a bitmap.
 */
public class RenderNode {
    public final String name;
    public Bitmap content;

    private RenderNode(String name) {
        this.name = name;
    }

    public static RenderNode create(String name, Object owner) {
        return new RenderNode(name);
    }

    public Canvas start(int width, int height) {
        destroy();
        content = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        return new Canvas(content);
    }

    /** Ends the recording; the drawing stays in content. */
    public void end(Canvas canvas) {
        canvas.setBitmap(null);
    }

    public void destroy() {
        if (content != null) {
            content.recycle();
            content = null;
        }
    }
}
