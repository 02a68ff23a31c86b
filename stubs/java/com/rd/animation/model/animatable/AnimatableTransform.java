// Stand-in for the video SDK's layer transform of com.rd.animation (SDK code that can't be had):
// the animated position, rotation, scale, opacity and anchor path of a bodymovin layer ("ks").
package com.rd.animation.model.animatable;

import android.graphics.PointF;

import com.rd.animation.value.ScaleValue;

public class AnimatableTransform {
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableValue<Float, Float> rotation;
    private final AnimatableValue<ScaleValue, ScaleValue> scale;
    private final AnimatableValue<Float, Float> opacity;
    private final AnimatablePath path;

    public AnimatableTransform(AnimatableValue<PointF, PointF> position, AnimatableValue<Float, Float> rotation,
                               AnimatableValue<ScaleValue, ScaleValue> scale, AnimatableValue<Float, Float> opacity,
                               AnimatablePath path) {
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.opacity = opacity;
        this.path = path;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableValue<Float, Float> getRotation() {
        return rotation;
    }

    public AnimatableValue<ScaleValue, ScaleValue> getScale() {
        return scale;
    }

    public AnimatableValue<Float, Float> getOpacity() {
        return opacity;
    }

    public AnimatableValue<PointF, PointF> getPath() {
        return path;
    }
}
