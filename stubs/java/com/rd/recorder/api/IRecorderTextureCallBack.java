// Stand-in for the video SDK's com.rd.recorder.api.IRecorderTextureCallBack (SDK code that can't
// be had): draws into the camera texture; returns the texture to show.
package com.rd.recorder.api;

public interface IRecorderTextureCallBack {
    int onDrawFrame(int textureId, float[] stMatrix, int mode);
}
