package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's audio effects (outside code that can't be had).
 */
public enum MusicFilterType {
    MUSIC_FILTER_NORMAL, MUSIC_FILTER_CUSTOM
}
