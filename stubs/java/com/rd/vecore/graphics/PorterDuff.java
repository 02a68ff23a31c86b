package com.rd.vecore.graphics;

/**
 * Stand-in for the video SDK's copy of the blend modes (outside code that can't be had); each
 * maps to android.graphics.PorterDuff.Mode of the same name.
 */
public class PorterDuff {
    public enum Mode {
        CLEAR
    }
}
