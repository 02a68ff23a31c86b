// Stand-in for the video SDK's com.rd.animation.model.animatable.AnimatablePath (SDK code that
// can't be had): a point value that moves along a path (a layer's anchor point).
package com.rd.animation.model.animatable;

import android.graphics.PointF;

import com.rd.animation.value.Keyframe;

import java.util.List;

public class AnimatablePath extends AnimatableValue<PointF, PointF> {
    public AnimatablePath(List<Keyframe<PointF>> points) {
        super(points);
    }

    public List<Keyframe<PointF>> getPoints() {
        return getKeyframes();
    }
}
