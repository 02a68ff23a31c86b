/*
 * Playback is a ticker run on the view's own message queue every TICK_MS while playing: each run
 * adds the uptime elapsed since lastTick to position, capped at duration, and reschedules itself
 * until the end is reached. start, pause, seekTo and reset share position, lastTick and playing,
 * so resetting lastTick on start and seek keeps time spent paused or before a seek from being
 * added.
 */
package com.rd.vecore;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rd.vecore.models.AspectRatioFitMode;

/**
 * Stand-in for the video SDK's preview view (a renderer, not rebuilt). It draws nothing; a clock
 * plays the built timeline and reports prepared, position and completion as the real view does.
 * Times are in seconds.
 */
public class VirtualVideoView extends FrameLayout {
    public static final long TICK_MS = 40;

    public VideoViewListener playbackListener;
    public VirtualVideo.OnInfoListener infoListener;
    public float previewAspectRatio;
    public AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    public int swDecoderSize;
    public int videoWidth, videoHeight;
    public float duration, position;
    public boolean playing;
    public long lastTick;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            position = Math.min(duration, position + (now - lastTick) / 1000f);
            lastTick = now;
            if (playbackListener != null) {
                playbackListener.onGetCurrentPosition(position);
            }
            if (position >= duration) {
                playing = false;
                if (playbackListener != null) {
                    playbackListener.onPlayerCompletion();
                }
            } else {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public VirtualVideoView(Context context) {
        super(context);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by VirtualVideo.build: the timeline is ready to play. */
    void onBuilt(float duration, int width, int height) {
        reset();
        this.duration = duration;
        videoWidth = width;
        videoHeight = height;
        post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.onPlayerPrepared();
                }
            }
        });
    }

    public void setPreviewAspectRatio(float aspectRatio) {
        previewAspectRatio = aspectRatio;
    }

    public void setAspectRatioFitMode(AspectRatioFitMode mode) {
        aspectRatioFitMode = mode;
    }

    /** The largest picture size the software decoder is used for. */
    public void setSWDecoderSize(int size) {
        swDecoderSize = size;
    }

    public void setOnPlaybackListener(VideoViewListener listener) {
        playbackListener = listener;
    }

    public void setOnInfoListener(VirtualVideo.OnInfoListener listener) {
        infoListener = listener;
    }

    public void start() {
        if (!playing && duration > 0) {
            if (position >= duration) {
                position = 0;
            }
            playing = true;
            lastTick = SystemClock.uptimeMillis();
            post(ticker);
        }
    }

    public void pause() {
        playing = false;
        removeCallbacks(ticker);
    }

    public void seekTo(float timeSec) {
        position = Math.max(0, Math.min(duration, timeSec));
        lastTick = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Stops and forgets the built timeline. */
    public void reset() {
        pause();
        duration = 0;
        position = 0;
    }

    public abstract static class VideoViewListener {
        public void onPlayerPrepared() {
        }

        /** @return true when handled */
        public boolean onPlayerError(int what, int extra) {
            return false;
        }

        public void onPlayerCompletion() {
        }

        public void onGetCurrentPosition(float position) {
        }
    }
}
