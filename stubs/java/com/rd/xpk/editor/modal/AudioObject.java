package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine audio item (outside code that can't be had). Times are in
 * milliseconds.
 */
public class AudioObject extends M implements Cloneable {
    public int trimStart, trimEnd, timelineFrom, timelineTo;
    public int mixFactor = 100;
    public float speed = 1;
    public int fadeIn, fadeOut;
    public int audioFilterType;
    public AudioFilter audioFilter;

    public AudioObject(String path, int duration) {
        super(path, duration);
    }

    public void setTimeRange(int start, int end) {
        trimStart = start;
        trimEnd = end;
    }

    public void setTimelineRange(int from, int to) {
        timelineFrom = from;
        timelineTo = to;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setFadeInOut(int fadeIn, int fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    public void setAudioFilterType(int type) {
        setAudioFilterType(type, null);
    }

    public void setAudioFilterType(int type, AudioFilter filter) {
        audioFilterType = type;
        audioFilter = filter;
    }

    /** A copy with the same id and settings, for another editor. */
    @Override
    public AudioObject clone() {
        try {
            return (AudioObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A user audio effect: its strength in [0, 1]. */
    public static class AudioFilter {
        public final float strength;

        public AudioFilter(float strength) {
            this.strength = strength;
        }
    }
}
