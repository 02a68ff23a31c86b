/*
 * Stand-in for the video SDK's player view com.rd.veuisdk.VideoView (the SDK's native player
 * can't be had). It hands the file on to android.media.MediaPlayer and reports times in seconds.
 */
package com.rd.veuisdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PlayerListener {
        void onGetCurrentPosition(VideoView view, float position);

        void onPlayerPrepare(VideoView view);

        void onPlayerCompletion(VideoView view);

        boolean onPlayerError(VideoView view, int what, int extra);
    }

    private static final int POSITION_INTERVAL_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerListener listener;
    private boolean prepared;
    /** as in android.widget.VideoView: a start asked for before the player is prepared waits for it */
    private boolean startWhenPrepared;
    private boolean surfaceReady;
    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (listener != null && isPlaying()) {
                listener.onGetCurrentPosition(VideoView.this, getCurrentPosition());
            }
            if (isPlaying()) {
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoPath(String path) throws InvalidStateException, InvalidArgumentException {
        if (TextUtils.isEmpty(path)) {
            throw new InvalidArgumentException("Video path is empty.");
        }
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onPlayerPrepare(VideoView.this);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayerCompletion(VideoView.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return listener != null && listener.onPlayerError(VideoView.this, what, extra);
            }
        });
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            release();
            throw new InvalidStateException(e.getMessage());
        }
        if (surfaceReady) {
            player.setDisplay(getHolder());
        }
        player.prepareAsync();
    }

    public void start() {
        startWhenPrepared = !prepared;
        if (prepared) {
            player.start();
            handler.removeCallbacks(positionTicker);
            handler.post(positionTicker);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** @param position seconds; a negative position is ignored */
    public void seekTo(float position) {
        if (prepared && position >= 0) {
            player.seekTo((int) (position * 1000));
        }
    }

    /** @return seconds */
    public float getDuration() {
        return prepared ? player.getDuration() / 1000f : 0;
    }

    /** @return seconds */
    public float getCurrentPosition() {
        return prepared ? player.getCurrentPosition() / 1000f : 0;
    }

    private void release() {
        handler.removeCallbacks(positionTicker);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
