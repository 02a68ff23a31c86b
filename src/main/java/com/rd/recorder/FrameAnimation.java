/*
 * Loads a frame-by-frame overlay animation from a folder holding params.json and per-item PNG
 * sequences, and draws its current frame onto a Canvas. setPath recycles old frames, switches
 * reads to FILE when the path exists, and calls loadAnimation. loadAnimation parses params.json
 * through readFile, then calls buildFrames, which decodes every frame image into frameItems keyed
 * by frame index. The ready flag gates getDuration, draw and drawFrame. draw turns the progress
 * accumulated by addProgress into a frame index, and drawFrame places each item by its anchor or
 * mode, composing them on an offscreen bitmap that is then copied to the target canvas.
 */
package com.rd.recorder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameAnimation {
    public Context appContext;
    public AssetManager assets;
    public int angle;
    public String baseDir;
    /**
     * True whenever setPath found an existing path, even if loading then failed; ready tells
     * whether frames were actually built.
     */
    public boolean loaded;
    public String logTag;
    public Paint paint;
    public JSONObject params;
    /**
     * Set only by loadAnimation. It is true when at least one frame index was built.
     */
    public boolean ready;
    /**
     * Maps a frame index to the items drawn in that frame. addFrameItem creates it lazily, so it
     * stays null until the first item is added.
     */
    public HashMap<Integer, ArrayList<FrameItem>> frameItems = null;
    /**
     * Holds -1 until buildFrames runs, then the number of frame indices.
     */
    public int frameCount;
    /**
     * The per-frame time read from the frameDuration key. draw divides progress by it, so both
     * values must use the same unit.
     */
    public double duration = -1;
    /**
     * A running time advanced by addProgress. setPath does not reset it when a new path is loaded.
     */
    public double progress;
    public String folderName;
    public String prefix;
    /**
     * Selects how readFile opens paths. The default BUFFER matches no read case, so reads return
     * empty content until setPath switches to FILE.
     */
    public SourceType sourceType;

    /**
     * Starts unloaded with a BUFFER source, so nothing can be drawn until setPath points at an
     * existing folder.
     */
    public FrameAnimation(final Context context) {
        this.loaded = false;
        this.logTag = this.toString();
        this.params = null;
        this.frameCount = -1;
        this.duration = -1;
        this.angle = 0;
        this.progress = 0;
        this.folderName = null;
        this.prefix = "frame_shot";
        this.baseDir = "frame_shot";
        this.sourceType = SourceType.BUFFER;
        this.ready = false;
        this.init(context);
    }

    /**
     * Reads baseDir/folderName/params.json as text. Returns null when the file can't be read or
     * its text is not valid JSON.
     */
    private JSONObject readParams() {
        final String path = this.baseDir + "/" + this.folderName + "/params.json";
        JSONObject object;
        try {
            final String text = this.readFile(path, ReadMode.TEXT).text;
            object = text != null ? new JSONObject(text) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Needs params to be set. Reads frameDuration and itemList, then decodes every image up front,
     * so memory grows with the number of non-empty items times the longest frame count.
     */
    private void buildFrames() {
        if (this.frameItems != null) {
            for (int i = 0; i < this.frameItems.size(); i++) {
                final ArrayList<FrameItem> list = this.frameItems.remove(Integer.valueOf(0));
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        list.get(0).recycle();
                    }
                }
            }
            this.frameItems.clear();
        }
        try {
            // Any missing key throws JSONException, which is only logged. ready is set true
            // afterwards only if at least one frame was built.
            this.duration = this.params.getInt("frameDuration");
            final JSONArray itemList = this.params.getJSONArray("itemList");
            final int length = itemList.length();
            // The first pass finds the longest item; every item with more than zero frames is then
            // expanded to this many frames.
            int maxFrames = 0;
            for (int i = 0; i < length; i++) {
                maxFrames = Math.max(maxFrames, itemList.getJSONObject(i).getInt("frames"));
            }
            for (int i = 0; i < length; i++) {
                final JSONObject itemJson = itemList.getJSONObject(i);
                final int frames = itemJson.getInt("frames");
                for (int frame = 0; frames > 0 && frame < maxFrames; frame++) {
                    final FrameItem item = new FrameItem(itemJson);
                    // A shorter item cycles its images. With maxFrames 4 and frames 2, frames 0..3
                    // load item_0, item_1, item_0, item_1. An item with no frames is left out.
                    if (frames != maxFrames) {
                        // items with fewer frames than the longest one repeat their frames
                        item.path = this.baseDir + "/" + this.folderName + "/" + item.name + "/"
                                + item.name + "_0.png";
                        item.bitmap = this.loadBitmap(item.name + "/" + item.name + "_"
                                + frame % frames + ".png");
                        item.index = frame;
                    } else {
                        item.path = this.baseDir + "/" + this.folderName + "/" + item.name + "/"
                                + item.name + "_" + frame + ".png";
                        item.bitmap = this.loadBitmap(item.name + "/" + item.name + "_" + frame
                                + ".png");
                        item.index = frame;
                    }
                    // Keyed by frame, so the order inside each frame's list follows the order of
                    // itemList.
                    this.addFrameItem(frame, item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Equals maxFrames once at least one item was added, else 0.
        this.frameCount = this.frameItems != null ? this.frameItems.size() : 0;
    }

    /**
     * Fetches the AssetManager on first use, then loads params and frames; the return value
     * mirrors ready.
     */
    private boolean loadAnimation() {
        this.ready = false;
        if (this.folderName != null && this.baseDir != null) {
            if (this.assets == null) {
                this.assets = this.appContext.getAssets();
            }
            // A missing or unparsable params.json, or one with no frames, leaves ready false.
            if ((this.params = this.readParams()) == null) {
                return false;
            }
            this.buildFrames();
            return this.ready = this.frameCount > 0;
        }
        return false;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Returns 0 before a successful load. Otherwise it returns frameDuration, which is the length
     * of one frame, not of the whole loop.
     */
    public double getDuration() {
        if (!this.ready) {
            return 0;
        }
        return this.duration;
    }

    /**
     * The path is relative to the animation folder. Returns null if the file is missing or
     * unreadable, and decodeByteArray also returns null for data it cannot decode.
     */
    private Bitmap loadBitmap(final String relativePath) {
        final byte[] bytes = this.readFile(this.baseDir + "/" + this.folderName + "/" + relativePath, ReadMode.BYTES).bytes;
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Splits the path into its parent (baseDir) and last name (folderName); for example,
     * a/fx/heart gives baseDir a/fx and folderName heart. loaded becomes true whenever the path
     * exists, even when params.json is missing, so success must be judged through ready, for
     * example via draw's return value.
     */
    public void setPath(final String path) {
        this.loaded = false;
        if (this.frameItems != null && this.frameItems.size() > 0) {
            final Iterator<Map.Entry<Integer, ArrayList<FrameItem>>> iterator = this.frameItems.entrySet().iterator();
            while (iterator.hasNext()) {
                final ArrayList<FrameItem> list = iterator.next().getValue();
                for (int i = 0; i < list.size(); ++i) {
                    final FrameItem itemData = list.get(i);
                    if (itemData != null) {
                        itemData.recycle();
                    }
                }
                list.clear();
            }
            this.frameItems.clear();
        }
        if (path != null && !TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file.exists()) {
                this.sourceType = SourceType.FILE;
                this.folderName = file.getName();
                this.baseDir = file.getParent();
                this.loadAnimation();
                this.loaded = true;
                return;
            }
        }
        this.loaded = false;
    }

    /**
     * Allocates available() bytes and fills them with a single read call. Returns null on an
     * IOException.
     */
    private byte[] readBytes(final InputStream stream) {
        byte[] bytes;
        try {
            bytes = new byte[stream.available()];
            stream.read(bytes);
        } catch (IOException e) {
            bytes = null;
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Called by the constructor. The shared paint starts antialiased and black, and drawFrame
     * later switches it to stroke style.
     */
    public void init(final Context appContext) {
        this.appContext = appContext;
        (this.paint = new Paint()).setAntiAlias(true);
        this.paint.setColor(Color.BLACK);
    }

    public void addProgress(final double delta) {
        this.progress += delta;
    }

    /**
     * Appends the item to the list for its frame, creating the list first if needed. Duplicates
     * are allowed, and each call adds one more entry.
     */
    private void addFrameItem(final int frame, final FrameItem item) {
        if (this.frameItems == null) {
            this.frameItems = new HashMap<>();
        }
        if (this.frameItems.containsKey(frame)) {
            this.frameItems.get(frame).add(item);
        } else {
            final ArrayList<FrameItem> list = new ArrayList<>();
            list.add(item);
            this.frameItems.put(frame, list);
        }
    }

    /**
     * Always returns a FileContent. Only the field for the requested mode can be filled, and it
     * stays null for a BUFFER source, a missing file or a failed read. The stream is closed in
     * finally for both sources.
     */
    private FileContent readFile(final String path, final ReadMode mode) {
        String text = null;
        byte[] bytes = null;
        switch (this.sourceType) {
            case ASSET: {
                InputStream stream = null;
                try {
                    stream = this.assets.open(path);
                    switch (mode) {
                        case TEXT:
                            text = this.readText(stream);
                            break;
                        case BYTES:
                            bytes = this.readBytes(stream);
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case FILE: {
                final File file = new File(path);
                // isFile is false both for missing paths and for directories, and either case
                // yields empty content.
                if (file.isFile()) {
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                        switch (mode) {
                            case TEXT:
                                text = this.readText(stream);
                                break;
                            case BYTES:
                                bytes = this.readBytes(stream);
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        final FileContent content = new FileContent();
        content.bytes = bytes;
        content.text = text;
        return content;
    }

    /**
     * Reads in 8096-byte chunks until read returns 0 or -1. Each chunk is decoded separately with
     * the platform default charset. Returns null if an IOException occurs.
     */
    private String readText(final InputStream stream) {
        StringBuilder builder;
        try {
            final byte[] buffer = new byte[8096];
            builder = new StringBuilder();
            while (true) {
                final int read = stream.read(buffer);
                if (read <= 0) {
                    break;
                }
                builder.append(new String(buffer, 0, read));
            }
        } catch (IOException e) {
            e.printStackTrace();
            builder = null;
        }
        return builder != null ? builder.toString() : null;
    }

    /**
     * Returns false without drawing until an animation is ready; otherwise it draws the frame
     * chosen from progress and returns true.
     */
    public boolean draw(final Canvas canvas, final int rotation, final int width, final int height, final int outWidth, final int outHeight, final int[] pointA, final int[] pointB, final int[] center, final RectF bounds) {
        if (!this.ready) {
            return false;
        }
        // For example, with frameDuration 40, progress 130 and frameCount 3: 130 / 40 = 3.25
        // truncates to 3, and 3 % 3 gives frame 0, so the animation loops.
        this.drawFrame(canvas, (int)(this.progress / this.duration) % this.frameCount, true, rotation, width, height, outWidth, outHeight, pointA, pointB, center, bounds);
        return true;
    }

    /**
     * frameIndex must be a key in frameItems, that is 0 to frameCount - 1. Items are painted from
     * the last in the list to the first, so earlier entries of itemList end up on top.
     */
    public void drawFrame(final Canvas canvas, final int frameIndex, final boolean enabled, final int rotation, final int width, final int height, final int outWidth, final int outHeight, final int[] pointA, final int[] pointB, final int[] center, final RectF bounds) {
        if (!this.ready) {
            return;
        }
        final ArrayList<FrameItem> list = this.frameItems.get(frameIndex);
        // A fresh width x height offscreen bitmap is created on every call; items are drawn onto
        // it and it is then copied onto canvas.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas frameCanvas = new Canvas(bitmap);
        final double boundsWidth = bounds.width();
        // item sizes are relative to a reference width of 390
        final double scale = boundsWidth / 390.0;
        // Only pointA is null-checked. When it is present, anchors 3 and 4 and the mode 2 rotation
        // also read pointB and center.
        final boolean hasPoints = pointA != null;
        for (int i = list.size() - 1; i >= 0; --i) {
            final FrameItem item = list.get(i);
            Rect rect = null;
            if (hasPoints) {
                final int anchor = item.anchor;
                // Anchor 3 centres the scaled item on center.
                if (anchor == 3) {
                    final int h = (int)(item.height * scale);
                    final int w = (int)(item.width * scale);
                    final int top = center[1] - h / 2;
                    final int left = center[0] - w / 2;
                    rect = new Rect(left, top, w + left, h + top);
                }
                else if (anchor == 4) {
                    final int h = (int)(item.height * scale);
                    final int w = (int)(item.width * scale);
                    // Anchor 4 centres the item horizontally between pointA and pointB. Vertically
                    // it centres halfway between center and the higher of the two points, the one
                    // with the smaller y.
                    final int left = (pointA[0] + pointB[0]) / 2 - w / 2;
                    final int top = center[1] - (center[1] - Math.min(pointA[1], pointB[1])) / 2 - h / 2;
                    rect = new Rect(left, top, w + left, h + top);
                }
            }
            // These anchors are checked whether or not points were given, and they replace any
            // rect chosen above. A rect from anchor 3 or 4 survives unless item.mode is 1, which
            // replaces it with the position-based rect.
            final int anchor = item.anchor;
            // Anchor 5 sits centred just above bounds, with its bottom edge on bounds.top.
            if (anchor == 5) {
                final int h = (int)(item.height * scale);
                final int w = (int)(item.width * scale);
                final int left = (int)(bounds.width() / 2.0f + bounds.left) - w / 2;
                final int top = (int)(bounds.top - h);
                rect = new Rect(left, top, w + left, h + top);
            }
            else if (anchor == 6) {
                final int w = (int)(item.width * scale);
                final int left = (int)(bounds.width() / 2.0f + bounds.left - w / 2);
                final int top = (int)bounds.bottom;
                rect = new Rect(left, top, w + left, (int)(item.height * scale) + top);
            }
            else if (anchor == 0) {
                final int h = (int)(item.height * scale);
                final int w = (int)(item.width * scale);
                final int left = (int)(bounds.width() / 2.0f + bounds.left - w / 2);
                final int top = (int)(bounds.height() / 2.0f + bounds.top - h / 2);
                rect = new Rect(left, top, w + left, h + top);
            }
            else if (item.mode == 1) {
                final double frameWidth = width;
                final double ratioX = item.position[0];
                final int left = (int)(frameWidth * ratioX);
                final double frameHeight = height;
                final double ratioY = item.position[1];
                final int top = (int)(frameHeight * ratioY);
                rect = new Rect(left, top, item.width + left, item.height + top);
            }
            if (rect != null && item.bitmap != null && !item.bitmap.isRecycled()) {
                final Matrix matrix = new Matrix();
                // END scales the bitmap uniformly so it fits inside rect, then aligns it to the
                // right and bottom edges of rect.
                matrix.setRectToRect(new RectF(0.0f, 0.0f, item.bitmap.getWidth(), item.bitmap.getHeight()), new RectF(rect), Matrix.ScaleToFit.END);
                if (item.mode == 2 && hasPoints) {
                    // Mode 2 items turn by rotation degrees about a point that weights pointA
                    // twice and pointB once, using integer division. For example, A=(0,0) and
                    // B=(30,60) give (10,20).
                    matrix.postRotate(rotation, (pointA[0] + pointA[0] + pointB[0]) / 3, (pointA[1] + pointA[1] + pointB[1]) / 3);
                }
                this.paint.setTextSize(40.0f);
                this.paint.setStyle(Paint.Style.STROKE);
                frameCanvas.drawBitmap(item.bitmap, matrix, this.paint);
            }
        }
        frameCanvas.save();
        final Matrix matrix = new Matrix();
        // Mapping the frame rect onto itself yields an identity matrix, so the composed frame is
        // copied 1:1 at the canvas origin.
        matrix.setRectToRect(new RectF(0.0f, 0.0f, width, height), new RectF(0.0f, 0.0f, width, height), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, this.paint);
    }

    /**
     * readFile handles only ASSET and FILE; a BUFFER source returns empty content.
     */
    public enum SourceType
    {
        ASSET,
        FILE,
        BUFFER;
    }

    public enum ReadMode
    {
        TEXT,
        BYTES;
    }

    /**
     * A result holder for readFile. Its private constructor keeps creation inside FrameAnimation,
     * and as an inner class each instance holds a reference to its FrameAnimation.
     */
    public class FileContent
    {
        public String text;
        public byte[] bytes;

        private FileContent() {
        }
    }
}
