package com.rd.veuisdk.manager;

import android.graphics.RectF;

/**
 * Stand-in for the video SDK's single-clip edit request (com.rd.veuisdk.manager.EditObject): a
 * clip with its crop and trim range, handed to the editor.
 */
public class EditObject {
    public final String mediaPath;
    public RectF cropRect;
    public float startTime;
    public float endTime;

    public EditObject(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }
}
