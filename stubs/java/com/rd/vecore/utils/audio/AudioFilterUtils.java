package com.rd.vecore.utils.audio;

import com.rd.xpk.editor.modal.AudioObject;

/**
 * Stand-in for the video SDK's audio effect builder (outside code that can't be had).
 */
public class AudioFilterUtils {
    /** A user effect of the given strength, kept in [0, 1]. */
    public static AudioObject.AudioFilter createCustomFilter(float strength) {
        return new AudioObject.AudioFilter(Math.min(1, Math.max(0, strength)));
    }
}
