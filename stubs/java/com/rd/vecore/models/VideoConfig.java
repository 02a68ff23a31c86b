package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's video settings (outside code that can't be had): the size read from
 * a file or wanted for an export, and the encoder settings.
 */
public class VideoConfig {
    public int videoWidth, videoHeight;
    public int videoEncodingBitRate = 4000000;
    public int keyFrameTime = 1;
    public int maxWH;
    public float aspectRatio;
    public int audioNumChannels = 2, audioSampleRate = 44100, audioBitrate = 128000;

    public VideoConfig setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        return this;
    }

    public VideoConfig setVideoEncodingBitRate(int bitRate) {
        videoEncodingBitRate = bitRate;
        return this;
    }

    /** Seconds between key frames. */
    public VideoConfig setKeyFrameTime(int seconds) {
        keyFrameTime = seconds;
        return this;
    }

    /** The longest side and the width/height ratio of the output. */
    public VideoConfig setAspectRatio(int maxWH, float aspectRatio) {
        this.maxWH = maxWH;
        this.aspectRatio = aspectRatio;
        return this;
    }

    public VideoConfig setAudioEncodingParameters(int channels, int sampleRate, int bitRate) {
        audioNumChannels = channels;
        audioSampleRate = sampleRate;
        audioBitrate = bitRate;
        return this;
    }

    public int getAudioNumChannels() {
        return audioNumChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}
