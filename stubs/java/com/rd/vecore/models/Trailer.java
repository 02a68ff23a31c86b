package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's trailer of an export (outside code that can't be had): an image
 * shown at the end for a time in seconds, fading in over fadeDuration.
 */
public class Trailer {
    public final String imagePath;
    public final float duration;
    public final float fadeDuration;

    public Trailer(String imagePath, float duration, float fadeDuration) {
        this.imagePath = imagePath;
        this.duration = duration;
        this.fadeDuration = fadeDuration;
    }
}
