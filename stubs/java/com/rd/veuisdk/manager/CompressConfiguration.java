package com.rd.veuisdk.manager;

import android.graphics.RectF;

/**
 * Stand-in for the video SDK's compression settings (com.rd.veuisdk.manager.CompressConfiguration).
 * The builder keeps what it is given.
 */
public class CompressConfiguration {
    public boolean enableHWCode;
    public double bitRate;
    public int frameRate;
    public boolean enableWatermark;
    public RectF watermarkPosition;
    public int videoWidth;
    public int videoHeight;
    public String savePath;

    public static class Builder {
        private final CompressConfiguration config = new CompressConfiguration();

        public Builder enableHWCode(boolean enable) {
            config.enableHWCode = enable;
            return this;
        }

        /** In megabits per second. */
        public Builder setBitRate(double bitRate) {
            config.bitRate = bitRate;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder enableWatermark(boolean enable) {
            config.enableWatermark = enable;
            return this;
        }

        public Builder setWatermarkPosition(RectF position) {
            config.watermarkPosition = position == null ? null : new RectF(position);
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            config.videoWidth = width;
            config.videoHeight = height;
            return this;
        }

        public Builder setSavePath(String savePath) {
            config.savePath = savePath;
            return this;
        }

        public CompressConfiguration get() {
            return config;
        }
    }
}
