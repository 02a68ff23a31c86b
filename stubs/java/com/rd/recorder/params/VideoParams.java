// Stand-in for the video SDK's com.rd.recorder.params.VideoParams (SDK code that can't be had).
package com.rd.recorder.params;

public class VideoParams {
    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;

    public VideoParams(int width, int height, int frameRate, int bitRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public int[] toFeatureValues() {
        return new int[] { width, height, frameRate, bitRate };
    }
}
