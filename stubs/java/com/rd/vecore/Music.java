package com.rd.vecore;

import com.rd.vecore.models.MusicFilterType;
import com.rd.xpk.editor.modal.AudioObject;

/**
 * Stand-in for the video SDK's music track (outside code that can't be had): a sound file, its
 * trim and place on the timeline (seconds), volume, speed, fades and effect.
 */
public class Music {
    public final String musicPath;
    public float trimStart, trimEnd, timelineStart, timelineEnd;
    public int mixFactor = 100;
    public float speed = 1;
    public float fadeInDuration, fadeOutDuration;
    public MusicFilterType musicFilter;
    public float filterStrength;
    public boolean enableRepeat;
    /** Set by VirtualAudio for a track added as the original sound. */
    public boolean isOriginalAudio;
    public AudioObject audioObject;

    Music(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setTimeRange(float start, float end) {
        trimStart = start;
        trimEnd = end;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public void setTimelineRange(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public float getFadeInDuration() {
        return fadeInDuration;
    }

    public float getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setMusicFilter(MusicFilterType type, float strength) {
        musicFilter = type;
        filterStrength = strength;
    }

    public MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    public float getFilterStrength() {
        return filterStrength;
    }

    /** Repeats the track to the end of the timeline. */
    public void setEnableRepeat(boolean enableRepeat) {
        this.enableRepeat = enableRepeat;
    }

    public void setAudioObject(AudioObject audioObject) {
        this.audioObject = audioObject;
    }
}
