package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's custom filter type (outside code that can't be had).
 */
public interface CustomFilter {
    /** -1 while not registered. */
    int getId();
}
