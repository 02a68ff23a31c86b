package com.rd.veuisdk.manager;

/**
 * Stand-in for the video SDK's camera settings (com.rd.veuisdk.manager.CameraConfiguration).
 * The builder keeps what it is given.
 */
public class CameraConfiguration {
    public boolean useMultiShoot;
    public boolean singleCameraSaveToAlbum;
    public boolean audioMute;
    public boolean enableFaceu;
    public boolean defaultRearCamera;
    public boolean enableAlbum;
    public boolean useCustomAlbum;
    public boolean hideMV;
    public boolean hidePhoto;
    public boolean hideRec;
    public boolean enableBeauty;
    public int cameraUIType;
    public int cameraMVMinTime;
    public int cameraMVMaxTime;
    public String cloudMusicUrl;
    public String filterUrl;
    /** Folder of the camera's resource pack; null for the built-in set. */
    public String pack;

    public static class Builder {
        private final CameraConfiguration config = new CameraConfiguration();

        public Builder useMultiShoot(boolean use) {
            config.useMultiShoot = use;
            return this;
        }

        public Builder setSingleCameraSaveToAlbum(boolean save) {
            config.singleCameraSaveToAlbum = save;
            return this;
        }

        public Builder setAudioMute(boolean mute) {
            config.audioMute = mute;
            return this;
        }

        public Builder enableFaceu(boolean enable) {
            config.enableFaceu = enable;
            return this;
        }

        public Builder setDefaultRearCamera(boolean rear) {
            config.defaultRearCamera = rear;
            return this;
        }

        public Builder enableAlbum(boolean enable) {
            config.enableAlbum = enable;
            return this;
        }

        public Builder useCustomAlbum(boolean use) {
            config.useCustomAlbum = use;
            return this;
        }

        public Builder hideMV(boolean hide) {
            config.hideMV = hide;
            return this;
        }

        public Builder hidePhoto(boolean hide) {
            config.hidePhoto = hide;
            return this;
        }

        public Builder hideRec(boolean hide) {
            config.hideRec = hide;
            return this;
        }

        public Builder enableBeauty(boolean enable) {
            config.enableBeauty = enable;
            return this;
        }

        public Builder setCameraUIType(int type) {
            config.cameraUIType = type;
            return this;
        }

        public Builder setCameraMVMinTime(int seconds) {
            config.cameraMVMinTime = seconds;
            return this;
        }

        public Builder setCameraMVMaxTime(int seconds) {
            config.cameraMVMaxTime = seconds;
            return this;
        }

        public Builder setCloudMusicUrl(String url) {
            config.cloudMusicUrl = url;
            return this;
        }

        public Builder setFilterUrl(String url) {
            config.filterUrl = url;
            return this;
        }

        public Builder setPack(String pack) {
            config.pack = pack;
            return this;
        }

        public CameraConfiguration get() {
            return config;
        }
    }
}
