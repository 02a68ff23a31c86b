package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's trailer model (com.rd.vecore.models.Trailer): an image shown at the
 * end of an exported video.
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
