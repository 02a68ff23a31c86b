// Stand-in for the video SDK's com.rd.recorder.PreviewData (SDK code that can't be had): the
// parameters of one rendered preview frame.
package com.rd.recorder;

public class PreviewData {
    public float[] transformMatrix;
    public int[] filterIds;
    public int[] lookupIds;
    public double intensity;
    public int textureId;
    public int textureCallBackDraw;
    public GL2Renderer renderer;
}
