package com.rd.xpk.editor.modal;

import com.rd.vecore.graphics.Canvas;

/**
 * Stand-in for the video SDK's custom-drawn media type (outside code that can't be had).
 */
public interface CustomDrawM {
    void onDraw(Canvas canvas, int progress);
}
