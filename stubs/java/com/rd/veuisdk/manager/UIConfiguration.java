package com.rd.veuisdk.manager;

/**
 * Stand-in for the video SDK's album and editor settings (com.rd.veuisdk.manager.UIConfiguration),
 * read by the SDK screens. The stand-in screens have no editor: the builder keeps only the album settings.
 */
public class UIConfiguration {
    /** Album formats of setAlbumSupportFormat. */
    public static final int ALBUM_SUPPORT_ALL = 0, ALBUM_SUPPORT_VIDEO_ONLY = 1, ALBUM_SUPPORT_IMAGE_ONLY = 2;

    public enum EditAndExportModules {
        SOUNDTRACK, DUBBING, FILTER, TITLING, SPECIAL_EFFECTS, EFFECTS, CLIP_EDITING
    }

    public enum ClipEditingModules {
        IMAGE_DURATION_CONTROL, EDIT, TRIM, VIDEO_SPEED_CONTROL, SPLIT, COPY, PROPORTION, SORT, TEXT,
        REVERSE, TRANSITION
    }

    public int albumSupportFormat;
    /** 0: no limit. */
    public int mediaCountLimit;

    public static class Builder {
        private final UIConfiguration config = new UIConfiguration();

        public Builder enableCollage(boolean enable) {
            return this;
        }

        public Builder enableCover(boolean enable) {
            return this;
        }

        public Builder enableGraffiti(boolean enable) {
            return this;
        }

        public Builder enableSoundEffect(boolean enable) {
            return this;
        }

        public Builder enableDewatermark(boolean enable) {
            return this;
        }

        public Builder enableDraft(boolean enable) {
            return this;
        }

        public Builder useCustomAlbum(boolean use) {
            return this;
        }

        public Builder enableWizard(boolean enable) {
            return this;
        }

        public Builder enableAutoRepeat(boolean enable) {
            return this;
        }

        public Builder enableAlbumCamera(boolean enable) {
            return this;
        }

        public Builder enableLocalMusic(boolean enable) {
            return this;
        }

        public Builder enableTitlingAndSpecialEffectOuter(boolean enable) {
            return this;
        }

        public Builder setVoiceLayoutType(int type) {
            return this;
        }

        public Builder setAlbumSupportFormat(int format) {
            config.albumSupportFormat = format;
            return this;
        }

        public Builder setVideoProportion(int proportion) {
            return this;
        }

        public Builder setFilterType(int type) {
            return this;
        }

        public Builder setMediaCountLimit(int limit) {
            config.mediaCountLimit = limit;
            return this;
        }

        public Builder setEditAndExportModuleVisibility(EditAndExportModules module, boolean visible) {
            return this;
        }

        public Builder setClipEditingModuleVisibility(ClipEditingModules module, boolean visible) {
            return this;
        }

        public Builder setEffectUrl(String url) {
            return this;
        }

        public Builder setMusicUrl(String url) {
            return this;
        }

        public Builder setCloudMusicUrl(String url) {
            return this;
        }

        public Builder setFilterUrl(String url) {
            return this;
        }

        public Builder setTitlingUrl(String url) {
            return this;
        }

        public Builder setFontUrl(String url) {
            return this;
        }

        public Builder setSpecialEffectsUrl(String url) {
            return this;
        }

        public Builder setTransitionUrl(String url) {
            return this;
        }

        public Builder setNewMusicUrl(String url) {
            return this;
        }

        public Builder enableMV(boolean enable, String url) {
            return this;
        }

        public Builder enableNewMV(boolean enable, String url) {
            return this;
        }

        public Builder setNewCloudMusicUrl(String url, String artist, String homeTitle, String homeUrl,
                                           String sign, String authImageUrl) {
            return this;
        }

        public UIConfiguration get() {
            return config;
        }
    }
}
