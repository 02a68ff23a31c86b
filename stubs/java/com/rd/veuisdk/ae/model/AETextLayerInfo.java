// Stand-in for the video SDK's com.rd.veuisdk.ae.model.AETextLayerInfo (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ae.model;

/**
 * A replaceable text layer of a template: the layer name, its default text and the font file.
 */
public class AETextLayerInfo {
    private String name;
    private String textContent;
    private String ttfPath;

    public AETextLayerInfo(String name, String textContent, String ttfPath) {
        this.name = name;
        this.textContent = textContent;
        this.ttfPath = ttfPath;
    }

    public String getName() {
        return name;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTtfPath() {
        return ttfPath;
    }
}
