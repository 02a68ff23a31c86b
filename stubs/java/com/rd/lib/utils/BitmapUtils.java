package com.rd.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video SDK's bitmap helpers (outside code that can't be had).
 */
public class BitmapUtils {

    /** Scaled to cover width x height, then cropped to it at the centre. */
    public static Bitmap getScaleBitmap(Bitmap bmp, int width, int height) {
        float scale = Math.max((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
        Bitmap scaled = getZoomBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale));
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
                (scaled.getHeight() - height) / 2, width, height);
        if (scaled != bmp && scaled != cropped) {
            scaled.recycle();
        }
        return cropped;
    }

    /** Stretched to width x height. */
    public static Bitmap getZoomBitmap(Bitmap bmp, int width, int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    /** Rotated clockwise by degrees. */
    public static Bitmap rorateBmp(Bitmap bmp, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /** Written as JPEG at the given quality. */
    public static void saveBitmapToFile(Bitmap bmp, int quality, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
