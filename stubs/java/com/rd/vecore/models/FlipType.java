package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's picture flips (outside code that can't be had).
 */
public enum FlipType {
    FLIP_TYPE_NONE
}
