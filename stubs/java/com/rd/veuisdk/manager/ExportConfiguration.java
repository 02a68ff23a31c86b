package com.rd.veuisdk.manager;

import android.graphics.RectF;

/**
 * Stand-in for the video SDK's export settings (com.rd.veuisdk.manager.ExportConfiguration), read by
 * the SDK screens when they export. The builder keeps what it is given.
 */
public class ExportConfiguration {
    public String saveDir;
    public int videoMaxWH;
    public int videoBitRate;
    public int videoFrameRate;
    public String trailerPath;
    public float trailerDuration;
    public float videoDuration;
    public float importVideoDuration;
    public String watermarkPath;
    public int watermarkShowMode;
    public boolean enableTextWatermark;
    public String textWatermarkContent;
    public int textWatermarkSize;
    public int textWatermarkColor;
    public int textWatermarkShadowColor;
    public RectF watermarkShowRectF;
    public RectF watermarkLandLayoutRectF;
    public RectF watermarkPortLayoutRectF;
    public boolean useCustomExportGuide;

    public static class Builder {
        private final ExportConfiguration config = new ExportConfiguration();

        public Builder setSavePath(String savePath) {
            config.saveDir = savePath;
            return this;
        }

        public Builder setVideoMaxWH(int maxWH) {
            config.videoMaxWH = maxWH;
            return this;
        }

        /** In megabits per second. */
        public Builder setVideoBitRate(int bitRate) {
            config.videoBitRate = bitRate;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            config.videoFrameRate = frameRate;
            return this;
        }

        public Builder setTrailerPath(String path) {
            config.trailerPath = path;
            return this;
        }

        public Builder setTrailerDuration(float seconds) {
            config.trailerDuration = seconds;
            return this;
        }

        public Builder setVideoDuration(float seconds) {
            config.videoDuration = seconds;
            return this;
        }

        public Builder setImportVideoDuration(float seconds) {
            config.importVideoDuration = seconds;
            return this;
        }

        public Builder setWatermarkPath(String path) {
            config.watermarkPath = path;
            return this;
        }

        public Builder setWatermarkShowMode(int mode) {
            config.watermarkShowMode = mode;
            return this;
        }

        public Builder enableTextWatermark(boolean enable) {
            config.enableTextWatermark = enable;
            return this;
        }

        public Builder setTextWatermarkContent(String content) {
            config.textWatermarkContent = content;
            return this;
        }

        public Builder setTextWatermarkSize(int size) {
            config.textWatermarkSize = size;
            return this;
        }

        public Builder setTextWatermarkColor(int color) {
            config.textWatermarkColor = color;
            return this;
        }

        public Builder setTextWatermarkShadowColor(int color) {
            config.textWatermarkShadowColor = color;
            return this;
        }

        public Builder setWatermarkPosition(RectF position) {
            config.watermarkShowRectF = position == null ? null : new RectF(position);
            return this;
        }

        public ExportConfiguration get() {
            return config;
        }
    }
}
