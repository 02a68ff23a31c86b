package com.rd.xpk.editor.modal;

import com.rd.xpk.editor.EnhanceVideoEditor;

/**
 * Stand-in for the video SDK's engine type told of the output size (outside code that can't be had).
 */
public interface OutputRectangleAware {
    void applyOutputRectangle(int width, int height, EnhanceVideoEditor editor);
}
