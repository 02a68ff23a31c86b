package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's output settings (com.rd.vecore.models.VideoConfig).
 */
public class VideoConfig {
    public int videoEncodingBitRate = 4000000;
    public int audioNumChannels = 2;
    public int audioSampleRate = 44100;
    public int audioBitrate = 128000;

    public VideoConfig setVideoEncodingBitRate(int bitRate) {
        this.videoEncodingBitRate = bitRate;
        return this;
    }

    public VideoConfig setAudioEncodingParameters(int numChannels, int sampleRate, int bitrate) {
        this.audioNumChannels = numChannels;
        this.audioSampleRate = sampleRate;
        this.audioBitrate = bitrate;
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
