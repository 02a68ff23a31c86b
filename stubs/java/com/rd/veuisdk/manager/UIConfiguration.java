package com.rd.veuisdk.manager;

import java.util.EnumSet;

/**
 * Stand-in for the video SDK's album and editor settings (com.rd.veuisdk.manager.UIConfiguration),
 * read by the SDK screens. The builder keeps what it is given.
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

    public boolean enableCollage, enableCover, enableGraffiti, enableSoundEffect, enableDewatermark,
            enableDraft, useCustomAlbum, enableWizard, enableAutoRepeat, enableAlbumCamera,
            enableLocalMusic, enableTitlingAndSpecialEffectOuter, enableMV, enableNewMV;
    public int voiceLayoutType, albumSupportFormat, videoProportion, filterType;
    /** 0: no limit. */
    public int mediaCountLimit;
    public final EnumSet<EditAndExportModules> hiddenEditAndExportModules = EnumSet.noneOf(EditAndExportModules.class);
    public final EnumSet<ClipEditingModules> hiddenClipEditingModules = EnumSet.noneOf(ClipEditingModules.class);
    public String effectUrl, musicUrl, cloudMusicUrl, filterUrl, titlingUrl, fontUrl, specialEffectsUrl,
            transitionUrl, newMusicUrl, mvUrl, newMvUrl;
    public String newCloudMusicUrl, cloudMusicArtist, cloudMusicHomeTitle, cloudMusicHomeUrl,
            cloudMusicSign, cloudMusicAuthImageUrl;

    public static class Builder {
        private final UIConfiguration config = new UIConfiguration();

        public Builder enableCollage(boolean enable) {
            config.enableCollage = enable;
            return this;
        }

        public Builder enableCover(boolean enable) {
            config.enableCover = enable;
            return this;
        }

        public Builder enableGraffiti(boolean enable) {
            config.enableGraffiti = enable;
            return this;
        }

        public Builder enableSoundEffect(boolean enable) {
            config.enableSoundEffect = enable;
            return this;
        }

        public Builder enableDewatermark(boolean enable) {
            config.enableDewatermark = enable;
            return this;
        }

        public Builder enableDraft(boolean enable) {
            config.enableDraft = enable;
            return this;
        }

        public Builder useCustomAlbum(boolean use) {
            config.useCustomAlbum = use;
            return this;
        }

        public Builder enableWizard(boolean enable) {
            config.enableWizard = enable;
            return this;
        }

        public Builder enableAutoRepeat(boolean enable) {
            config.enableAutoRepeat = enable;
            return this;
        }

        public Builder enableAlbumCamera(boolean enable) {
            config.enableAlbumCamera = enable;
            return this;
        }

        public Builder enableLocalMusic(boolean enable) {
            config.enableLocalMusic = enable;
            return this;
        }

        public Builder enableTitlingAndSpecialEffectOuter(boolean enable) {
            config.enableTitlingAndSpecialEffectOuter = enable;
            return this;
        }

        public Builder setVoiceLayoutType(int type) {
            config.voiceLayoutType = type;
            return this;
        }

        public Builder setAlbumSupportFormat(int format) {
            config.albumSupportFormat = format;
            return this;
        }

        public Builder setVideoProportion(int proportion) {
            config.videoProportion = proportion;
            return this;
        }

        public Builder setFilterType(int type) {
            config.filterType = type;
            return this;
        }

        public Builder setMediaCountLimit(int limit) {
            config.mediaCountLimit = limit;
            return this;
        }

        public Builder setEditAndExportModuleVisibility(EditAndExportModules module, boolean visible) {
            if (visible) {
                config.hiddenEditAndExportModules.remove(module);
            } else {
                config.hiddenEditAndExportModules.add(module);
            }
            return this;
        }

        public Builder setClipEditingModuleVisibility(ClipEditingModules module, boolean visible) {
            if (visible) {
                config.hiddenClipEditingModules.remove(module);
            } else {
                config.hiddenClipEditingModules.add(module);
            }
            return this;
        }

        public Builder setEffectUrl(String url) {
            config.effectUrl = url;
            return this;
        }

        public Builder setMusicUrl(String url) {
            config.musicUrl = url;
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

        public Builder setTitlingUrl(String url) {
            config.titlingUrl = url;
            return this;
        }

        public Builder setFontUrl(String url) {
            config.fontUrl = url;
            return this;
        }

        public Builder setSpecialEffectsUrl(String url) {
            config.specialEffectsUrl = url;
            return this;
        }

        public Builder setTransitionUrl(String url) {
            config.transitionUrl = url;
            return this;
        }

        public Builder setNewMusicUrl(String url) {
            config.newMusicUrl = url;
            return this;
        }

        public Builder enableMV(boolean enable, String url) {
            config.enableMV = enable;
            config.mvUrl = url;
            return this;
        }

        public Builder enableNewMV(boolean enable, String url) {
            config.enableNewMV = enable;
            config.newMvUrl = url;
            return this;
        }

        public Builder setNewCloudMusicUrl(String url, String artist, String homeTitle, String homeUrl,
                                           String sign, String authImageUrl) {
            config.newCloudMusicUrl = url;
            config.cloudMusicArtist = artist;
            config.cloudMusicHomeTitle = homeTitle;
            config.cloudMusicHomeUrl = homeUrl;
            config.cloudMusicSign = sign;
            config.cloudMusicAuthImageUrl = authImageUrl;
            return this;
        }

        public UIConfiguration get() {
            return config;
        }
    }
}
