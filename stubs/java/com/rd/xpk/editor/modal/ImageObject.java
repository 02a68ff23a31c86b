package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine image item (outside code that can't be had): its size and
 * rotation as read from the file.
 */
public class ImageObject extends VisualM {
    public int intrinsicWidth, intrinsicHeight;
    public int angle;

    public ImageObject(String path, int duration, int width, int height) {
        super(path, duration);
        intrinsicWidth = width;
        intrinsicHeight = height;
    }

    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    /** Width over height as shown, after the rotation; defValue when the size is unknown. */
    @Override
    public float getDisAspectRatio(float defValue) {
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return defValue;
        }
        return angle % 180 == 0 ? (float) intrinsicWidth / intrinsicHeight
                : (float) intrinsicHeight / intrinsicWidth;
    }
}
