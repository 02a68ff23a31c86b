package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine video item (outside code that can't be had).
 */
public class VideoObject extends ImageObject {
    public boolean hasAudio;
    public int audioFilterType;
    public int mixFactor = 50;

    public VideoObject(String path, int duration, int width, int height, boolean hasAudio) {
        super(path, duration, width, height);
        this.hasAudio = hasAudio;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setAudioFilterType(int type) {
        audioFilterType = type;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }
}
