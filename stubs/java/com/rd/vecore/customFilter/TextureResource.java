package com.rd.vecore.customFilter;

/**
 * Stand-in for the video SDK's custom-filter texture description (outside code that can't be had).
 */
public class TextureResource {
    public enum WarpMode {
        CLAMP_TO_EDGE
    }

    /** The resource type of the input frame. */
    public static final int TYPE_INPUT = 0;

    public final String textureName;
    public int resourceType = TYPE_INPUT;
    public String resourcePath;
    public WarpMode warpMode = WarpMode.CLAMP_TO_EDGE;

    /** The texture the engine fills with the input frame. */
    public TextureResource(String textureName) {
        this.textureName = textureName;
    }

    public String getTextureName() {
        return textureName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public WarpMode getWarpMode() {
        return warpMode;
    }
}
