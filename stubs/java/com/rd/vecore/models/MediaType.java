package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's media kinds (outside code that can't be had).
 */
public enum MediaType {
    MEDIA_VIDEO_TYPE, MEDIA_IMAGE_TYPE
}
