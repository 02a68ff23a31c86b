// Stand-in for the video SDK's com.rd.recorder.RecorderConfig (SDK code that can't be had): the
// recording settings, at their defaults.
package com.rd.recorder;

public class RecorderConfig {
    private String sourceRTSPUrl = "";
    private int bufferTime;
    private boolean enableFrontMirror;

    public String getSourceRTSPUrl() {
        return sourceRTSPUrl;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public boolean isEnableFrontMirror() {
        return enableFrontMirror;
    }

    public static class ScaleParam {
        public int sx = 1;
        public int sy = 1;
    }

    public static class OutputSize {
        public int width;
        public int height;
        public int rotation;

        public OutputSize(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }
}
