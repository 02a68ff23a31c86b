// Stand-in for the video SDK's com.rd.recorder.TextureFrame (SDK code that can't be had): one
// camera texture frame handed to the recorder's encoder.
package com.rd.recorder;

public class TextureFrame {
    public int[] textureIn;
    public int[] textureOut;
    public double rotation;
    public float[] matrix;
    public int dx;
    public int dy;
    public GL2Renderer renderer;
}
