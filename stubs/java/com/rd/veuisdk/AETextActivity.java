// Stand-in for the video SDK's AE text screen (outside code that can't be had): only its helper that renders a
// replaceable text layer's text, in the layer's font, into a picture that fills the layer.
package com.rd.veuisdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.rd.veuisdk.ae.model.AETextLayerInfo;
import com.rd.veuisdk.utils.PathUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class AETextActivity extends Activity {

    /**
     * Returns the path of a PNG showing text (or null when it can't be written).
     */
    public static String fixAEText(AETextLayerInfo info, String text, String ttfPath) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        if (ttfPath != null) {
            paint.setTypeface(Typeface.createFromFile(ttfPath));
        }
        String content = text == null ? "" : text;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) paint.measureText(content)), 64, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(content, 0, 48, paint);
        String path = PathUtils.getTempFileNameForSdcard(PathUtils.getRdAEPath(), "png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
