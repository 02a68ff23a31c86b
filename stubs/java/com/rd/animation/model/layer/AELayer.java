// Stand-in for the video SDK's com.rd.animation.model.layer.AELayer (SDK code that can't be had):
// one layer of a bodymovin composition, read by AEComposition.Loader.
package com.rd.animation.model.layer;

import com.rd.animation.AEComposition;
import com.rd.animation.model.animatable.AnimatableTransform;
import com.rd.animation.value.Keyframe;

import java.util.List;

public class AELayer {
    /** In the order of bodymovin's "ty" numbers 0 to 5. */
    public enum LayerType {
        PreComp, Solid, Image, Null, Shape, Text, Unknown
    }

    private final AEComposition source;
    private final String name;
    private final String refId;
    private final LayerType layerType;
    private final List<Keyframe<Float>> visibility;
    private final AnimatableTransform transform;

    public AELayer(AEComposition source, String name, String refId, LayerType layerType,
                   List<Keyframe<Float>> visibility, AnimatableTransform transform) {
        this.source = source;
        this.name = name;
        this.refId = refId;
        this.layerType = layerType;
        this.visibility = visibility;
        this.transform = transform;
    }

    public AEComposition getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getRefId() {
        return refId;
    }

    public LayerType getLayerType() {
        return layerType;
    }

    /** Hidden (0) and shown (1) spans: before the in point, from in to out, after the out point. */
    public List<Keyframe<Float>> getVisibility() {
        return visibility;
    }

    public AnimatableTransform getTransform() {
        return transform;
    }
}
