package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine type that reports its shown aspect ratio (outside code that
 * can't be had).
 */
public interface AspectRatioProvider {
    float getDisAspectRatio(float defValue);
}
