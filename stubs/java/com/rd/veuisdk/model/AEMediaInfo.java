// Stand-in for the video SDK's com.rd.veuisdk.model.AEMediaInfo (outside code that can't be had), written from its callers.
package com.rd.veuisdk.model;

import com.rd.vecore.models.MediaObject;
import com.rd.veuisdk.ae.model.AETextLayerInfo;

/**
 * What fills one editable layer of an AE fragment: its kind, the layer's aspect and length, and the media.
 * Only the SDK's own preview reads an entry back; the stand-in has none, so an entry keeps nothing.
 */
public class AEMediaInfo {
    public enum MediaType {
        IMAGE, VIDEO, TEXT
    }

    public AEMediaInfo(MediaType mediaType, float asp, float duration, MediaObject mediaObject) {
    }

    public AEMediaInfo(AETextLayerInfo textLayerInfo, MediaType mediaType, float asp, float duration, MediaObject mediaObject) {
    }

    public void setText(String text) {
    }
}
