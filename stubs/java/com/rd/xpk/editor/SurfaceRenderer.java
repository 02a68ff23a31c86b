package com.rd.xpk.editor;

/**
 * Stand-in for the video SDK's GL drawing thread (a renderer, not rebuilt). Only its type is used.
 */
public interface SurfaceRenderer {
}
