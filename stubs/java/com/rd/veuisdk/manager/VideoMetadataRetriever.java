package com.rd.veuisdk.manager;

import android.media.MediaMetadataRetriever;
import android.os.Build;

/**
 * Stand-in for the video SDK's media probe (com.rd.veuisdk.manager.VideoMetadataRetriever). It hands
 * on to the platform's MediaMetadataRetriever. A key it cannot answer gives null.
 */
public class VideoMetadataRetriever {
    /** Set by the SDK's own exports only; the stand-in makes none, so it is never "yes". */
    public static final int METADATA_KEY_IS_ANTI_CHANGE = 0;
    /** Bits per second, an integer string. */
    public static final int METADATA_KEY_VIDEO_BITRATE = 1;
    public static final int METADATA_KEY_VIDEO_WIDTH = 2;
    public static final int METADATA_KEY_VIDEO_HEIGHT = 3;
    /** Frames per second, an integer string. */
    public static final int METADATA_KEY_VIDEO_FRAME_RATE = 4;
    /** Seconds, a decimal string. */
    public static final int METADATA_KEY_VIDEO_DURATION = 5;

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private boolean hasSource;

    public void setDataSource(String path) {
        try {
            retriever.setDataSource(path);
            hasSource = true;
        } catch (RuntimeException e) {
            hasSource = false;
        }
    }

    public String extractMetadata(int key) {
        if (!hasSource) {
            return null;
        }
        switch (key) {
            case METADATA_KEY_VIDEO_BITRATE:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            case METADATA_KEY_VIDEO_WIDTH:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case METADATA_KEY_VIDEO_HEIGHT:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case METADATA_KEY_VIDEO_FRAME_RATE: {
                Long ms = number(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Long frames = Build.VERSION.SDK_INT >= 28
                        ? number(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT) : null;
                return ms == null || frames == null || ms == 0 ? null : String.valueOf(Math.round(frames * 1000.0 / ms));
            }
            case METADATA_KEY_VIDEO_DURATION: {
                Long ms = number(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return ms == null ? null : String.valueOf(ms / 1000f);
            }
            default:
                return null;
        }
    }

    private Long number(int platformKey) {
        try {
            return Long.valueOf(retriever.extractMetadata(platformKey));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
