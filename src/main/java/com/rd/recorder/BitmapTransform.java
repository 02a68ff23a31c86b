/*
 * Static helpers that mirror, rotate and resize bitmaps and write them to a file. orientBitmap
 * builds a Matrix from the mirrored flag, orientation, reversed flag and rotation, then draws the
 * source through it into a new ARGB_8888 bitmap of the same size. saveBitmap resizes the input to
 * an output preset and passes the result through rotateIfNeeded, which turns it only when the
 * preset rotation is 90 or 270. It then writes the bitmap via BitmapUtils and recycles the bitmaps
 * it handled.
 */
package com.rd.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.rd.lib.utils.BitmapUtils;

public class BitmapTransform {

    /**
     * Mirrors top to bottom. Scaling y by -1 maps rows into [-height, 0], and translating by the
     * height moves them back into [0, height]. Both steps are post-concatenated, so they apply
     * after whatever the matrix already holds.
     */
    public static void flipVertical(Matrix matrix, final Bitmap bitmap) {
        matrix.postScale(1, -1);
        matrix.postTranslate(0, bitmap.getHeight());
    }

    /**
     * Mirrors left to right in the same way: x is negated and then shifted back by the width, so a
     * pixel at x=0 lands at x=width.
     */
    public static void flipHorizontal(Matrix matrix, final Bitmap bitmap) {
        matrix.postScale(-1, 1);
        matrix.postTranslate(bitmap.getWidth(), 0);
    }

    /**
     * Returns the input itself, not a new bitmap, in three cases: mirrored with orientation 90 and
     * reversed, mirrored with orientation 270 and reversed, and unmirrored orientation 270 not
     * reversed. Every other case draws into a new bitmap, even when the matrix stays identity.
     * That includes an orientation other than 0, 90, 180 or 270.
     */
    public static Bitmap orientBitmap(final Bitmap bitmap, final boolean mirrored, final int orientation, final boolean reversed, final int rotation) {
        final Matrix matrix = new Matrix();
        if (mirrored) {
            // Only the mirrored branches read rotation. It is reduced mod 360, so 450 gives 90. A
            // negative value stays negative (-90 % 360 is -90), so it matches none of the explicit
            // degree cases.
            final int degrees = rotation % 360;
            if (orientation == 90) {
                if (reversed) {
                    return bitmap;
                }
                flipHorizontal(matrix, bitmap);
            }
            else if (orientation == 0) {
                if (reversed) {
                    // A 180-degree turn about the centre equals both flips applied together, and
                    // it keeps the image inside the same bounds.
                    matrix.postRotate(180.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                }
                else {
                    if (degrees == 0) {
                        // The same transform as flipHorizontal, written out inline.
                        matrix.postScale(-1.0f, 1.0f);
                        matrix.postTranslate(bitmap.getWidth(), 0.0f);
                    }
                    else if (degrees == 90) {
                        flipVertical(matrix, bitmap);
                        // A vertical flip followed by a 180-degree turn about the centre nets out
                        // to a horizontal flip, the same result as the degrees == 0 case.
                        matrix.postRotate(180.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                    }
                    else {
                        // Any other rotation here, such as 180, 270 or a negative value, gets a
                        // plain vertical flip.
                        flipVertical(matrix, bitmap);
                    }
                }
            }
            else if (orientation == 180) {
                if (reversed) {
                    matrix.postRotate(180.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                }
                else {
                    if (degrees == 0) {
                        matrix.postScale(-1.0f, 1.0f);
                        matrix.postTranslate(bitmap.getWidth(), 0.0f);
                    }
                    else if (degrees == 270) {
                        // A horizontal flip followed by a 180-degree turn nets out to a vertical
                        // flip.
                        matrix.postScale(-1.0f, 1.0f);
                        matrix.postTranslate(bitmap.getWidth(), 0.0f);
                        matrix.postRotate(180.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                    }
                    else if (degrees == 180) {
                        flipVertical(matrix, bitmap);
                    }
                    else if (degrees == 90) {
                        flipVertical(matrix, bitmap);
                        // Only this case adds a quarter turn, applied about the centre after the
                        // vertical flip.
                        matrix.postRotate(-90.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                    }
                }
            }
            else if (orientation == 270) {
                if (reversed) {
                    return bitmap;
                }
                flipHorizontal(matrix, bitmap);
            }
        }
        else if (orientation == 90) {
            flipHorizontal(matrix, bitmap);
        }
        else if (orientation == 0) {
            if (reversed) {
                flipVertical(matrix, bitmap);
            }
            else {
                // A 180-degree turn followed by a horizontal flip nets out to a vertical flip.
                matrix.postRotate(180.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                matrix.postScale(-1.0f, 1.0f);
                matrix.postTranslate(bitmap.getWidth(), 0.0f);
            }
        }
        else if (orientation == 180) {
            flipVertical(matrix, bitmap);
        }
        else if (orientation == 270) {
            if (!reversed) {
                return bitmap;
            }
            flipHorizontal(matrix, bitmap);
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output is ARGB_8888 whatever the source config. The source bitmap is not recycled
        // here, so the caller still owns it.
        final Bitmap oriented = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(oriented);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.save();
        return oriented;
    }

    /**
     * Picks the resize helper by comparing exact double aspect ratios. For example, 1920x1080 and
     * 1280x720 both compute to the same 16/9 double, so they count as equal and use getZoomBitmap;
     * any mismatch uses getScaleBitmap.
     */
    public static void saveBitmap(Bitmap bmp, int quality, String filePath, RecorderConfig.OutputSize preset) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        double srcRatio = (double) width / (double) height;
        double presetRatio = (double) preset.width / (double) preset.height;
        Bitmap scaled;
        // the target aspect ratio differs from the source
        if (presetRatio != srcRatio) {
            scaled = BitmapUtils.getScaleBitmap(bmp, preset.width, preset.height);
        } else {
            scaled = BitmapUtils.getZoomBitmap(bmp, preset.width, preset.height);
        }
        try {
            if (scaled != null) {
                // When rotateIfNeeded returns a new bitmap it has already recycled its argument,
                // so only the returned bitmap is usable afterwards.
                Bitmap rotated = rotateIfNeeded(scaled, preset.rotation);
                if (scaled != rotated) {
                    scaled.recycle();
                    BitmapUtils.saveBitmapToFile(rotated, quality, filePath);
                    rotated.recycle();
                } else {
                    BitmapUtils.saveBitmapToFile(scaled, quality, filePath);
                    scaled.recycle();
                }
            } else {
                // If resizing produced null, the original bitmap is rotated if needed and saved at
                // its own size.
                Bitmap rotated = rotateIfNeeded(bmp, preset.rotation);
                if (bmp != rotated) {
                    BitmapUtils.saveBitmapToFile(rotated, quality, filePath);
                    rotated.recycle();
                } else {
                    BitmapUtils.saveBitmapToFile(bmp, quality, filePath);
                }
            }

            // This line is skipped when saving throws, because the catch only prints the stack
            // trace.
            bmp.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
    }

    /**
     * Applies only quarter turns of 90 or 270 after reducing mod 360; for example, 450 becomes 90.
     * For 0, 180 or any other value the same bitmap comes back untouched. When the helper returns
     * a new bitmap, the input is recycled, so callers must compare the result with the argument
     * before touching either one.
     */
    public static Bitmap rotateIfNeeded(Bitmap bitmap, int rotate) {
        rotate = rotate % 360;
        if (rotate == 90 || rotate == 270) {
            final Bitmap rotated = BitmapUtils.rorateBmp(bitmap, rotate);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        }
        return bitmap;
    }

}
