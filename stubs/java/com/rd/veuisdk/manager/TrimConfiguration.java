package com.rd.veuisdk.manager;

/**
 * Stand-in for the video SDK's trim-screen settings (com.rd.veuisdk.manager.TrimConfiguration).
 * The builder keeps what it is given.
 */
public class TrimConfiguration {
    public int videoMaxWH;
    public int videoBitRate;
    public boolean default1x1CropMode;
    public boolean enable1x1;
    public int trimReturnMode;
    public int trimType;
    /** The two lengths offered by a fixed-length trim. */
    public int trimDuration1;
    public int trimDuration2;
    /** A single fixed trim length. */
    public int trimDuration;

    public static class Builder {
        private final TrimConfiguration config = new TrimConfiguration();

        public Builder setVideoMaxWH(int maxWH) {
            config.videoMaxWH = maxWH;
            return this;
        }

        public Builder setVideoBitRate(int bitRate) {
            config.videoBitRate = bitRate;
            return this;
        }

        public Builder setDefault1x1CropMode(boolean crop1x1) {
            config.default1x1CropMode = crop1x1;
            return this;
        }

        public Builder enable1x1(boolean enable) {
            config.enable1x1 = enable;
            return this;
        }

        public Builder setTrimReturnMode(int mode) {
            config.trimReturnMode = mode;
            return this;
        }

        public Builder setTrimType(int type) {
            config.trimType = type;
            return this;
        }

        public Builder setTrimDuration(int duration1, int duration2) {
            config.trimDuration1 = duration1;
            config.trimDuration2 = duration2;
            return this;
        }

        public Builder setTrimDuration(int duration) {
            config.trimDuration = duration;
            return this;
        }

        public TrimConfiguration get() {
            return config;
        }
    }
}
