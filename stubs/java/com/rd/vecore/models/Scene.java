package com.rd.vecore.models;

import com.rd.vecore.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK's scene, one segment of a timeline (outside code that can't be had):
 * the media shown together in it.
 */
public class Scene {
    public final List<MediaObject> medias = new ArrayList<>();

    /** Describes the file and adds it; throws when it is not an image or a video. */
    public MediaObject addMedia(String mediaPath) throws InvalidArgumentException {
        MediaObject media = new MediaObject(mediaPath);
        medias.add(media);
        return media;
    }
}
