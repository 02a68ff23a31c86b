package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's ways to fit a picture into another aspect ratio (outside code that can't be had).
 */
public enum AspectRatioFitMode {
    KEEP_ASPECTRATIO, IGNORE_ASPECTRATIO
}
