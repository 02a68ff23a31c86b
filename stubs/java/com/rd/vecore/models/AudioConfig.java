package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's audio export settings (outside code that can't be had).
 */
public class AudioConfig {
    public final com.rd.xpk.editor.modal.AudioConfig audioConfiguration = new com.rd.xpk.editor.modal.AudioConfig();

    public AudioConfig setAudioEncodingParameters(int channels, int sampleRate, int bitRate) {
        audioConfiguration.channels = channels;
        audioConfiguration.sampleRate = sampleRate;
        audioConfiguration.bitRate = bitRate;
        return this;
    }

    public com.rd.xpk.editor.modal.AudioConfig getAudioConfiguration() {
        return audioConfiguration;
    }
}
