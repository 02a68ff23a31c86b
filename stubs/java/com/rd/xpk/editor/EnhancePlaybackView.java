package com.rd.xpk.editor;

/**
 * Stand-in for the video SDK's GL playback view (a renderer, not rebuilt). Only the render mode
 * the editor hands to the engine is kept.
 */
public class EnhancePlaybackView {
    public static int renderMode = 0;

    public static int getRenderMode() {
        return renderMode;
    }
}
