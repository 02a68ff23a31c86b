// Stand-in for the video SDK's com.rd.animation.AEComposition and its Loader (SDK code that can't
// be had): reads an AE template's bodymovin JSON (w, h, ip, op, fr, assets, layers) with org.json.
package com.rd.animation;

import android.graphics.PointF;
import android.graphics.Rect;

import com.rd.ae.ImageAsset;
import com.rd.animation.model.animatable.AnimatablePath;
import com.rd.animation.model.animatable.AnimatableTransform;
import com.rd.animation.model.animatable.AnimatableValue;
import com.rd.animation.model.layer.AELayer;
import com.rd.animation.value.Keyframe;
import com.rd.animation.value.ScaleValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AEComposition implements Timeline {
    private final Rect bounds;
    private final float startFrame;
    private float endFrame;
    private final float frameRate;
    private final List<AELayer> layers = new ArrayList<>();
    private final Map<String, List<AELayer>> precomps = new HashMap<>();
    private final Map<String, ImageAsset> assetMap = new HashMap<>();
    private String imageAssetFolder;
    private boolean enabled;

    public AEComposition(Rect bounds, float startFrame, float endFrame, float frameRate) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    @Override
    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    /** Sets the length in frames, keeping the start frame. */
    public void setDuration(float frames) {
        endFrame = startFrame + frames;
    }

    /** Duration in milliseconds. */
    public float getDuration() {
        return getDurationFrames() / frameRate * 1000f;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public List<AELayer> getLayers() {
        return layers;
    }

    /** Layers of the precomp asset with this id, or null. */
    public List<AELayer> getChildLayers(String refId) {
        return precomps.get(refId);
    }

    /** Image assets by id. */
    public Map<String, ImageAsset> getAssetMap() {
        return assetMap;
    }

    /** The folder ("u") of the first image asset. */
    public String getImageAssetFolder() {
        return imageAssetFolder;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private List<AELayer> parseLayers(JSONArray array) throws JSONException {
        List<AELayer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parseLayer(array.getJSONObject(i)));
        }
        return list;
    }

    private AELayer parseLayer(JSONObject json) throws JSONException {
        int ty = json.optInt("ty", -1);
        AELayer.LayerType type = ty >= 0 && ty < AELayer.LayerType.Unknown.ordinal()
                ? AELayer.LayerType.values()[ty] : AELayer.LayerType.Unknown;
        float in = (float) json.optDouble("ip", startFrame);
        float out = (float) json.optDouble("op", endFrame);
        List<Keyframe<Float>> visibility = new ArrayList<>();
        if (in > 0) {
            visibility.add(new Keyframe<>(this, 0f, 0f, null, 0f, in));
        }
        visibility.add(new Keyframe<>(this, 1f, 1f, null, in, out));
        visibility.add(new Keyframe<>(this, 0f, 0f, null, out, Float.MAX_VALUE));

        JSONObject ks = json.optJSONObject("ks");
        if (ks == null) {
            ks = new JSONObject();
        }
        AnimatableTransform transform = new AnimatableTransform(
                new AnimatableValue<PointF, PointF>(keyframes(ks.optJSONObject("p"), POINT)),
                new AnimatableValue<Float, Float>(keyframes(ks.optJSONObject("r"), FLOAT)),
                new AnimatableValue<ScaleValue, ScaleValue>(keyframes(ks.optJSONObject("s"), SCALE)),
                new AnimatableValue<Float, Float>(keyframes(ks.optJSONObject("o"), FLOAT)),
                new AnimatablePath(keyframes(ks.optJSONObject("a"), POINT)));
        return new AELayer(this, json.optString("nm", ""), json.optString("refId", null), type, visibility, transform);
    }

    private interface ValueReader<T> {
        T read(Object k) throws JSONException;
    }

    private static final ValueReader<Float> FLOAT = new ValueReader<Float>() {
        @Override
        public Float read(Object k) throws JSONException {
            return k instanceof JSONArray ? (float) ((JSONArray) k).getDouble(0) : ((Number) k).floatValue();
        }
    };

    private static final ValueReader<PointF> POINT = new ValueReader<PointF>() {
        @Override
        public PointF read(Object k) throws JSONException {
            JSONArray a = (JSONArray) k;
            return new PointF((float) a.getDouble(0), (float) a.getDouble(1));
        }
    };

    /** Bodymovin scales are percentages. */
    private static final ValueReader<ScaleValue> SCALE = new ValueReader<ScaleValue>() {
        @Override
        public ScaleValue read(Object k) throws JSONException {
            JSONArray a = (JSONArray) k;
            return new ScaleValue((float) a.getDouble(0) / 100f, (float) a.getDouble(1) / 100f);
        }
    };

    /**
     * A property is {"k": value} (static) or {"k": [{"t": frame, "s": value, "e": value}, ...]};
     * each keyframe ends where the next begins, and a last entry with only "t" marks the end.
     */
    private <T> List<Keyframe<T>> keyframes(JSONObject property, ValueReader<T> reader) throws JSONException {
        List<Keyframe<T>> list = new ArrayList<>();
        if (property == null || !property.has("k")) {
            return list;
        }
        Object k = property.get("k");
        if (!(k instanceof JSONArray) || ((JSONArray) k).length() == 0
                || !(((JSONArray) k).get(0) instanceof JSONObject)) {
            list.add(new Keyframe<>(reader.read(k)));
            return list;
        }
        JSONArray frames = (JSONArray) k;
        for (int i = 0; i < frames.length(); i++) {
            JSONObject frame = frames.getJSONObject(i);
            if (!frame.has("s")) {
                continue;
            }
            JSONObject next = i + 1 < frames.length() ? frames.getJSONObject(i + 1) : null;
            T start = reader.read(frame.get("s"));
            T end = frame.has("e") ? reader.read(frame.get("e"))
                    : next != null && next.has("s") ? reader.read(next.get("s")) : start;
            Float endFrame = next != null ? (float) next.getDouble("t") : null;
            list.add(new Keyframe<>(this, start, end, null, (float) frame.getDouble("t"), endFrame));
        }
        return list;
    }

    public static class Loader {
        /** Returns null when the stream can't be read or is not a bodymovin composition. */
        public static AEComposition load(InputStream stream, boolean close) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                AEComposition composition = new AEComposition(new Rect(0, 0, json.getInt("w"), json.getInt("h")),
                        (float) json.getDouble("ip"), (float) json.getDouble("op"), (float) json.getDouble("fr"));
                JSONArray assets = json.optJSONArray("assets");
                for (int i = 0; assets != null && i < assets.length(); i++) {
                    JSONObject asset = assets.getJSONObject(i);
                    String id = asset.getString("id");
                    JSONArray precomp = asset.optJSONArray("layers");
                    if (precomp != null) {
                        composition.precomps.put(id, composition.parseLayers(precomp));
                    } else {
                        ImageAsset image = new ImageAsset(asset.optInt("w"), asset.optInt("h"), id,
                                asset.optString("p"), asset.optString("u"));
                        composition.assetMap.put(id, image);
                        if (composition.imageAssetFolder == null) {
                            composition.imageAssetFolder = image.getDirName();
                        }
                    }
                }
                composition.layers.addAll(composition.parseLayers(json.getJSONArray("layers")));
                return composition;
            } catch (IOException | JSONException e) {
                return null;
            } finally {
                if (close) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
