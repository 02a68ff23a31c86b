/*
 * Checks how keyframes turn frame numbers into progress fractions of a timeline that starts at
 * frame 10 and lasts 100 frames, and how a static keyframe behaves.
 */
package com.rd.animation.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rd.animation.Timeline;

import org.junit.Test;

public class AnimationKeyframeTest {
    private final Timeline timeline = new Timeline() {
        @Override
        public float getStartFrame() {
            return 10;
        }

        @Override
        public float getDurationFrames() {
            return 100;
        }
    };

    @Test
    public void progressIsTheFrameSpanOverTheTimeline() {
        AnimationKeyframe<Float> keyframe = new AnimationKeyframe<>(timeline, 0f, 1f, null, 30f, 60f);
        // (30 − 10) / 100 = 0.2, and for the end (60 − 10) / 100 = 0.5.
        assertEquals(0.2f, keyframe.getStartProgress(), 1e-6);
        assertEquals(0.5f, keyframe.getEndProgress(), 1e-6);
        // Half-open: the end belongs to the next keyframe.
        assertTrue(keyframe.isInRange(0.2f));
        assertFalse(keyframe.isInRange(0.5f));
        // With no end frame, the keyframe runs to the end of the timeline, progress 1.
        assertEquals(1f, new AnimationKeyframe<>(timeline, 0f, 1f, null, 30f, null).getEndProgress(), 0);
    }

    @Test
    public void staticKeyframeSpansTheWholeTimeline() {
        // A single value holds over the whole range, so it is both the end value and
        // uninterpolated.
        Keyframe<Float> keyframe = new Keyframe<>(3f);
        assertEquals(0f, keyframe.getStartProgress(), 0);
        assertEquals(1f, keyframe.getEndProgress(), 0);
        assertEquals(3f, keyframe.endValue, 0);
        assertTrue(keyframe.hasNoInterpolator());
    }
}
