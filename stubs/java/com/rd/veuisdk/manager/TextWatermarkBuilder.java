package com.rd.veuisdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.vecore.models.Watermark;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video SDK's text watermark (com.rd.veuisdk.manager.TextWatermarkBuilder): the
 * text is drawn into a PNG at the given path, which is the watermark's image.
 */
public class TextWatermarkBuilder extends Watermark {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";

    public TextWatermarkBuilder(Context context, String path) {
        super(path);
        paint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 12);
    }

    public TextWatermarkBuilder setWatermarkContent(String content) {
        this.content = content == null ? "" : content;
        return draw();
    }

    public TextWatermarkBuilder setTextSize(int size) {
        paint.setTextSize(size);
        return draw();
    }

    public TextWatermarkBuilder setTextColor(int color) {
        paint.setColor(color);
        return draw();
    }

    public TextWatermarkBuilder setTextShadowColor(int color) {
        paint.setShadowLayer(2, 1, 1, color);
        return draw();
    }

    private TextWatermarkBuilder draw() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(content)) + 4);
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent) + 4);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(content, 2, 2 - metrics.ascent, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException ignored) {
            // an unwritable path leaves no watermark image, and the export draws none
        } finally {
            bitmap.recycle();
        }
        return this;
    }
}
