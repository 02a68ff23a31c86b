// Stand-in for the video SDK's com.rd.animation.value.Keyframe (SDK code that can't be had):
// the project's AnimationKeyframe with the single value the AE fragment code reads.
package com.rd.animation.value;

import android.view.animation.Interpolator;

import com.rd.animation.Timeline;

public class Keyframe<T> extends AnimationKeyframe<T> {
    public final T value;

    public Keyframe(T value) {
        super(value);
        this.value = value;
    }

    public Keyframe(Timeline timeline, T startValue, T endValue, Interpolator interpolator,
                    float startFrame, Float endFrame) {
        super(timeline, startValue, endValue, interpolator, startFrame, endFrame);
        this.value = startValue;
    }
}
