package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine audio settings (outside code that can't be had): channels,
 * sample rate and bit rate, packed into the array the engine takes.
 */
public class AudioConfig {
    public int channels = 2, sampleRate = 44100, bitRate = 128000;

    /** Marks every field unknown, for a probe to fill in. */
    public void setInvalidConfig() {
        channels = sampleRate = bitRate = -1;
    }

    public boolean isValid() {
        return channels > 0 && sampleRate > 0 && bitRate > 0;
    }

    public int[] getConfiguration() {
        return new int[]{channels, sampleRate, bitRate};
    }
}
