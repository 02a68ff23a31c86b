package com.rd.xpk.editor.modal;

import android.graphics.Rect;

/**
 * Stand-in for the video SDK's engine media base type (outside code that can't be had). One media
 * item of an editor: its id, file path, length in ms and sort weight. The native handle is not
 * rebuilt.
 */
public abstract class M {
    private static int nextId = 1;

    public final int id;
    public String mediaFilePath;
    public int intrinsicDuration;
    public int sortWeight = -1;

    protected M(String path, int duration) {
        synchronized (M.class) {
            id = nextId++;
        }
        mediaFilePath = path;
        intrinsicDuration = duration;
    }

    public int getId() {
        return id;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    /** Length in milliseconds. */
    public int getIntrinsicDuration() {
        return intrinsicDuration;
    }

    public boolean isDefaultSortWeight() {
        return sortWeight == -1;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public void resetSortWeight() {
        sortWeight = -1;
    }

    /** Frees the engine side of the item; the stand-in holds none. */
    public void recycle() {
    }

    /**
     * The largest rectangle of the given aspect ratio centred in a srcWidth x srcHeight frame.
     */
    public static void getClipSrcRect(int srcWidth, int srcHeight, float aspectRatio, Rect srcRect) {
        int width = srcWidth, height = srcHeight;
        if (aspectRatio > 0) {
            if ((float) srcWidth / srcHeight > aspectRatio) {
                width = (int) (srcHeight * aspectRatio);
            } else {
                height = (int) (srcWidth / aspectRatio);
            }
        }
        int left = (srcWidth - width) / 2, top = (srcHeight - height) / 2;
        srcRect.set(left, top, left + width, top + height);
    }
}
