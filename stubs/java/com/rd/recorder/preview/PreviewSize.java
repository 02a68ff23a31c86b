// Stand-in for the video SDK's com.rd.recorder.preview.PreviewSize (SDK code that can't be had):
// the camera preview size and the part of it that fills the preview surface.
package com.rd.recorder.preview;

public class PreviewSize {
    private int width;
    private int height;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean facingFront;

    public void setPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setFacingFront(boolean facingFront) {
        this.facingFront = facingFront;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The centred crop of the preview with the surface's aspect: left, top, width, height, front. */
    public int[] getConstraint() {
        float scale = Math.max(surfaceWidth / (float) width, surfaceHeight / (float) height);
        int cropWidth = Math.min(width, Math.round(surfaceWidth / scale));
        int cropHeight = Math.min(height, Math.round(surfaceHeight / scale));
        return new int[] { (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight,
                facingFront ? 1 : 0 };
    }
}
