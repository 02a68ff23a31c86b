// Stand-in for the video SDK's com.rd.ae.utils.CompositionAnimator (SDK code that can't be had):
// a ValueAnimator over a composition's frames; setFrame moves it and tells the update listeners.
package com.rd.ae.utils;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.rd.animation.AEComposition;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CompositionAnimator extends ValueAnimator {
    private final Set<AnimatorUpdateListener> updateListeners = new CopyOnWriteArraySet<>();
    private AEComposition composition;
    private float frame;

    public CompositionAnimator() {
        setFloatValues(0f, 1f);
        setInterpolator(new LinearInterpolator());
        // Registered first, so the frame is current when the other listeners run.
        super.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (composition != null) {
                    frame = MathUtils.interpolate(composition.getStartFrame(), composition.getEndFrame(),
                            animation.getAnimatedFraction());
                }
            }
        });
    }

    @Override
    public void addUpdateListener(AnimatorUpdateListener listener) {
        updateListeners.add(listener);
        super.addUpdateListener(listener);
    }

    public void setComposition(AEComposition composition) {
        this.composition = composition;
        setDuration((long) composition.getDuration());
        frame = composition.getStartFrame();
    }

    public void clearComposition() {
        composition = null;
        frame = 0;
    }

    /** Clamped to the composition's frames. */
    public void setFrame(int frame) {
        if (composition == null) {
            return;
        }
        this.frame = Math.max(composition.getStartFrame(), Math.min(composition.getEndFrame(), frame));
        for (AnimatorUpdateListener listener : updateListeners) {
            listener.onAnimationUpdate(this);
        }
    }

    /** 0 at the start frame, 1 at the end frame. */
    public float getProgress() {
        if (composition == null || composition.getDurationFrames() == 0) {
            return 0;
        }
        return (frame - composition.getStartFrame()) / composition.getDurationFrames();
    }
}
