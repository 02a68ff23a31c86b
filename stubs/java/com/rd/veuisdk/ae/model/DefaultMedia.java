// Stand-in for the video SDK's com.rd.veuisdk.ae.model.DefaultMedia (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ae.model;

/**
 * A picture or video that a template ships to fill its replaceable layers until the user picks his own.
 */
public class DefaultMedia {
    private String path;

    public DefaultMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
