package com.rd.ve.demo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import status.video.videostatus.jojo.Utils.ShareActivity;

/**
 * The app's glue around the video SDK's results: play a made video, show it in the gallery, and
 * draw the trailer image of an export.
 */
public class SDKUtils {

    /** Opens the share screen, which plays the video. */
    public static void onPlayVideo(Context context, String path) {
        Intent intent = new Intent(context, ShareActivity.class).putExtra("VideoPath", path);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hands the made video to the media scanner so the gallery shows it. */
    public static void onVideoExport(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Draws the text centred in white on black into a width x height PNG and gives its path. */
    public static String createVideoTrailerImage(Context context, String text, int width, int height, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, width / 2f, (height - metrics.ascent - metrics.descent) / 2f, paint);
        File file = new File(context.getCacheDir(), "trailer_" + text.hashCode() + "_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
