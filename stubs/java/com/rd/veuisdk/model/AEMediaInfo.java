// Stand-in for the video SDK's com.rd.veuisdk.model.AEMediaInfo (outside code that can't be had), written from its callers.
package com.rd.veuisdk.model;

import com.rd.vecore.models.MediaObject;
import com.rd.veuisdk.ae.model.AETextLayerInfo;

/**
 * What fills one editable layer of an AE fragment: its kind, the layer's aspect and length, and the media.
 */
public class AEMediaInfo {
    public enum MediaType {
        IMAGE, VIDEO, TEXT
    }

    private final MediaType mediaType;
    private final float asp;
    private final float duration;
    private final MediaObject mediaObject;
    private final AETextLayerInfo textLayerInfo;
    private String text;

    public AEMediaInfo(MediaType mediaType, float asp, float duration, MediaObject mediaObject) {
        this(null, mediaType, asp, duration, mediaObject);
    }

    public AEMediaInfo(AETextLayerInfo textLayerInfo, MediaType mediaType, float asp, float duration, MediaObject mediaObject) {
        this.textLayerInfo = textLayerInfo;
        this.mediaType = mediaType;
        this.asp = asp;
        this.duration = duration;
        this.mediaObject = mediaObject;
    }

    public void setText(String text) {
        this.text = text;
    }
}
