package com.rd.vecore;

/**
 * Stand-in for the video SDK's player interface (outside code that can't be had); the project's
 * VirtualAudio implements it. Times are in seconds.
 */
public interface PlayerControl {
    void build();

    void start();

    void pause();

    void stop();

    void seekTo(float timeSec);

    boolean isPlaying();

    float getDuration();

    float getCurrentPosition();

    void reset();

    void setOnPlaybackListener(VirtualVideoView.VideoViewListener listener);

    void setOnInfoListener(VirtualVideo.OnInfoListener listener);
}
