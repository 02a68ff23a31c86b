package com.rd.vecore.customFilter;

import android.renderscript.Matrix4f;

/**
 * Stand-in for the video SDK's custom-filter uniform value (outside code that can't be had): a
 * float array or an int, over a timeline range in ms (0 to 0 = always).
 */
public class UniformValue {
    public enum Interpolation {
        LINEAR
    }

    public final Object value;
    public int timelineFrom, timelineTo;
    public Interpolation interpolation = Interpolation.LINEAR;

    public UniformValue(float[] value) {
        this.value = value;
    }

    public UniformValue(int value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public float[] getFloatArrayValue() {
        return value instanceof float[] ? (float[]) value : null;
    }

    public int getIntegerValue() {
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** The value as a 4x4 matrix when it holds 16 floats. */
    public Matrix4f getMat4Value() {
        float[] array = getFloatArrayValue();
        return array != null && array.length == 16 ? new Matrix4f(array) : null;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    public Interpolation getInterpolation() {
        return interpolation;
    }
}
