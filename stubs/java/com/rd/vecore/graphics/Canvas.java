// Stand-in for the video SDK's com.rd.vecore.graphics.Canvas (SDK code that can't be had): the
// engine's GL canvas, of which only the size is kept; it draws nothing.
package com.rd.vecore.graphics;

public class Canvas {
    private final int width;
    private final int height;

    public Canvas(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
