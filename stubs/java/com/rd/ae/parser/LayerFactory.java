// Stand-in for the video SDK's com.rd.ae.parser.LayerFactory (SDK code that can't be had): builds
// the root layer ("__container") that holds a composition's layers.
package com.rd.ae.parser;

import android.graphics.PointF;

import com.rd.animation.AEComposition;
import com.rd.animation.model.animatable.AnimatablePath;
import com.rd.animation.model.animatable.AnimatableTransform;
import com.rd.animation.model.animatable.AnimatableValue;
import com.rd.animation.model.layer.AELayer;
import com.rd.animation.value.Keyframe;
import com.rd.animation.value.ScaleValue;

import java.util.Collections;
import java.util.List;

public class LayerFactory {
    public static AELayer build(AEComposition composition) {
        List<Keyframe<Float>> visible = Collections.singletonList(new Keyframe<>(1f));
        AnimatableTransform transform = new AnimatableTransform(
                new AnimatableValue<PointF, PointF>(Collections.<Keyframe<PointF>>emptyList()),
                new AnimatableValue<Float, Float>(Collections.<Keyframe<Float>>emptyList()),
                new AnimatableValue<ScaleValue, ScaleValue>(Collections.<Keyframe<ScaleValue>>emptyList()),
                new AnimatableValue<Float, Float>(Collections.<Keyframe<Float>>emptyList()),
                new AnimatablePath(Collections.<Keyframe<PointF>>emptyList()));
        return new AELayer(composition, "__container", null, AELayer.LayerType.PreComp, visible, transform);
    }
}
