/*
 * Holds one animation segment: a start and end value, an optional interpolator, optional Bezier
 * control points and a frame span. With a Timeline, the frame span is turned into a fraction of
 * the timeline's duration. Those fractions are cached after the first call. Without a Timeline,
 * the keyframe covers the whole 0 to 1 range.
 */
package com.rd.animation.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.rd.animation.Timeline;

public class AnimationKeyframe<T> {
  public T startValue;
  public T endValue;
  public final Interpolator interpolator;
  /**
   * Start frame of the keyframe.
   */
  public float startFrame;
  /**
   * End frame of the keyframe.
   */
  public Float endFrame;

  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public final Timeline timeline;
  /**
   * Float.MIN_VALUE marks a fraction that has not been computed yet; the getters fill these fields
   * on their first call.
   */
  public float startProgressCache = Float.MIN_VALUE;
  public float endProgressCache = Float.MIN_VALUE;

  public AnimationKeyframe(T startValue) {
    this.timeline = null;
    this.startValue = startValue;
    this.endValue = startValue;
    this.interpolator = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
  }

  public AnimationKeyframe(Timeline timeline, T startValue, T endValue, Interpolator interpolator,
                   float startFrame, Float endFrame) {
    this.timeline = timeline;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * The range is half-open, so a progress equal to the end fraction belongs to the next keyframe.
   */
  public boolean isInRange(float progress) {
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public boolean hasNoInterpolator() {
    return interpolator == null;
  }

  /**
   * A null endFrame runs the keyframe to 1. Otherwise the start fraction is added to the span
   * divided by the timeline length. Example: timeline starting at frame 0 and lasting 100 frames,
   * with startFrame 20 and endFrame 50, gives 0.2 + 0.3 = 0.5.
   */
  public float getEndProgress() {
    if (timeline == null) {
      return 1f;
    }
    if (endProgressCache == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgressCache = 1f;
      } else {
        float durationFrames = endFrame - startFrame;
        float startProgress = getStartProgress();
        float durationProgress = durationFrames / timeline.getDurationFrames();
        endProgressCache = startProgress + durationProgress;
      }
    }
    return endProgressCache;
  }

  /**
   * Example: timeline start 10, duration 100 frames, startFrame 30 gives (30 - 10) / 100 = 0.2.
   */
  public float getStartProgress() {
    if (timeline == null) {
      return 0f;
    }
    if (startProgressCache == Float.MIN_VALUE) {
      startProgressCache = (startFrame - timeline.getStartFrame()) / timeline.getDurationFrames();
    }
    return startProgressCache;
  }

  @Override
  public String toString() {
    return "Keyframe{" + "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
