/*
 * Builds media inputs for SDK tests. png writes a real PNG file of the given size into a directory
 * and returns its absolute path. video writes no file at all: it registers metadata with
 * Robolectric's shadow MediaMetadataRetriever, so a retriever given that path reports the chosen
 * width, height, rotation, duration and audio flag.
 */
package com.rd.xpk.editor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Tiny media for the SDK tests: a real PNG file, and what the platform retriever reads for a video path. */
public final class TestMedia {
    private TestMedia() {
    }

    public static String png(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A new ARGB_8888 bitmap with nothing drawn on it is fully transparent. PNG is
            // lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static String video(String path, int width, int height, int rotation, int durationMs, boolean hasAudio) {
        // Each value is stored as the string the retriever returns for its key, so integers are
        // turned into decimal text.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        // When hasAudio is false, null is stored instead of a "no" string, so code reading this
        // key sees either "yes" or null.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, hasAudio ? "yes" : null);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        // The path is returned unchanged, so a call can sit inline wherever a video path is
        // expected.
        return path;
    }
}
