// Stand-in for the video SDK's com.rd.animation.model.animatable.AnimatableValue (SDK code that
// can't be had): the keyframes of one animated property of a bodymovin layer.
package com.rd.animation.model.animatable;

import com.rd.animation.value.Keyframe;

import java.util.List;

public class AnimatableValue<K, A> {
    private final List<Keyframe<K>> keyframes;

    public AnimatableValue(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public List<Keyframe<K>> getKeyframes() {
        return keyframes;
    }
}
