// Stand-in for the video SDK's com.rd.veuisdk.ae.model.BackgroundMedia (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ae.model;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.MediaObject;

/**
 * A picture or video a template plays under its AE layers, from begin to end (seconds; end <= begin = whole length).
 */
public class BackgroundMedia {
    private String path;
    private float begin;
    private float end;

    public BackgroundMedia(String path, float begin, float end) {
        this.path = path;
        this.begin = begin;
        this.end = end;
    }

    /**
     * Returns null when the file can't be opened as media.
     */
    public MediaObject toMediaObject() {
        try {
            MediaObject object = new MediaObject(path);
            if (end > begin) {
                object.setTimelineRange(begin, end);
            }
            return object;
        } catch (InvalidArgumentException e) {
            return null;
        }
    }
}
