// Stand-in for the video SDK's com.rd.recorder.params.AudioParams (SDK code that can't be had).
package com.rd.recorder.params;

public class AudioParams {
    private final int sampleRate;
    private final int channels;
    private final int bitRate;

    public AudioParams(int sampleRate, int channels, int bitRate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitRate = bitRate;
    }

    public int[] toFeatureValues() {
        return new int[] { sampleRate, channels, bitRate };
    }
}
