// Stand-in for the video SDK's com.rd.recorder.ICustomData (SDK code that can't be had): the
// source of the picture drawn over the camera preview.
package com.rd.recorder;

import android.graphics.Bitmap;

public interface ICustomData {
    Bitmap getBmp();
}
