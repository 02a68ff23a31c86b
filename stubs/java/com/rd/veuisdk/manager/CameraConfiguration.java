package com.rd.veuisdk.manager;

/**
 * Stand-in for the video SDK's camera settings (com.rd.veuisdk.manager.CameraConfiguration).
 * The stand-in has no camera screen: the builder keeps only the settings that are read back.
 */
public class CameraConfiguration {
    public boolean hideRec;
    public int cameraMVMaxTime;

    public static class Builder {
        private final CameraConfiguration config = new CameraConfiguration();

        public Builder useMultiShoot(boolean use) {
            return this;
        }

        public Builder setSingleCameraSaveToAlbum(boolean save) {
            return this;
        }

        public Builder setAudioMute(boolean mute) {
            return this;
        }

        public Builder enableFaceu(boolean enable) {
            return this;
        }

        public Builder setDefaultRearCamera(boolean rear) {
            return this;
        }

        public Builder enableAlbum(boolean enable) {
            return this;
        }

        public Builder useCustomAlbum(boolean use) {
            return this;
        }

        public Builder hideMV(boolean hide) {
            return this;
        }

        public Builder hidePhoto(boolean hide) {
            return this;
        }

        public Builder hideRec(boolean hide) {
            config.hideRec = hide;
            return this;
        }

        public Builder enableBeauty(boolean enable) {
            return this;
        }

        public Builder setCameraUIType(int type) {
            return this;
        }

        public Builder setCameraMVMinTime(int seconds) {
            return this;
        }

        public Builder setCameraMVMaxTime(int seconds) {
            config.cameraMVMaxTime = seconds;
            return this;
        }

        public Builder setCloudMusicUrl(String url) {
            return this;
        }

        public Builder setFilterUrl(String url) {
            return this;
        }

        public Builder setPack(String pack) {
            return this;
        }

        public CameraConfiguration get() {
            return config;
        }
    }
}
