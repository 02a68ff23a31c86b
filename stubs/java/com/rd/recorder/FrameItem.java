// Stand-in for the video SDK's com.rd.recorder.FrameItem (SDK code that can't be had): one item of
// a frame animation's params.json ("name", "anchor", "width", "height", "mode", "position").
package com.rd.recorder;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameItem {
    public String name;
    public String path;
    public Bitmap bitmap;
    public int index;
    public int anchor;
    public int width;
    public int height;
    public int mode;
    /** Left and top as fractions of the frame (mode 1). */
    public double[] position = new double[2];

    public FrameItem(JSONObject json) throws JSONException {
        name = json.getString("name");
        anchor = json.optInt("anchor");
        width = json.optInt("width");
        height = json.optInt("height");
        mode = json.optInt("mode");
        JSONArray array = json.optJSONArray("position");
        if (array != null && array.length() > 1) {
            position[0] = array.getDouble(0);
            position[1] = array.getDouble(1);
        }
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
