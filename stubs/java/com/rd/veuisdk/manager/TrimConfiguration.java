package com.rd.veuisdk.manager;

/**
 * Stand-in for the video SDK's trim-screen settings (com.rd.veuisdk.manager.TrimConfiguration).
 * The stand-in has no trim screen: the builder keeps only the trim kind and lengths.
 */
public class TrimConfiguration {
    public int trimType;
    /** The two lengths offered by a fixed-length trim. */
    public int trimDuration1;
    public int trimDuration2;
    /** A single fixed trim length. */
    public int trimDuration;

    public static class Builder {
        private final TrimConfiguration config = new TrimConfiguration();

        public Builder setVideoMaxWH(int maxWH) {
            return this;
        }

        public Builder setVideoBitRate(int bitRate) {
            return this;
        }

        public Builder setDefault1x1CropMode(boolean crop1x1) {
            return this;
        }

        public Builder enable1x1(boolean enable) {
            return this;
        }

        public Builder setTrimReturnMode(int mode) {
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
