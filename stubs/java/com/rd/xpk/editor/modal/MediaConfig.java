package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine media/encoding settings (outside code that can't be had):
 * the values the editor reads and writes, packed into the array the engine takes.
 */
public class MediaConfig {
    public int videoWidth, videoHeight, videoRotate, duration;
    public boolean hasAudio;
    public boolean hwEncoder = true, hwDecoder = true;
    public int backgroundColor;
    public int maxInputBufferSize;

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    public void setVideoRotate(int rotate) {
        videoRotate = rotate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean HWEncoderEnabled() {
        return hwEncoder;
    }

    public void enableHWDecoder(boolean enable) {
        hwDecoder = enable;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** One YUV 4:2:0 frame of the video size, at most limit bytes. */
    public void calcMaxInputBufferSize(int limit) {
        maxInputBufferSize = Math.min(videoWidth * videoHeight * 3 / 2, limit);
    }

    public int[] getConfiguration() {
        return new int[]{videoWidth, videoHeight, videoRotate, duration, hasAudio ? 1 : 0,
                hwEncoder ? 1 : 0, hwDecoder ? 1 : 0, backgroundColor, maxInputBufferSize};
    }
}
