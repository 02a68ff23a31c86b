// Stand-in for the video SDK's com.rd.vecore.models.impl.AEFragmentLayer (SDK code that can't be
// had): one image layer of an AE fragment with the spans in which it is visible.
package com.rd.vecore.models.impl;

import android.graphics.RectF;

import com.rd.vecore.models.AEFragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class AEFragmentLayer implements AEFragmentInfo.LayerInfo {
    private final String name;
    private final String refId;
    private final float duration;
    private final List<AEFragmentInfo.TimeLine> timeLines = new ArrayList<>();
    private RectF rect;

    public AEFragmentLayer(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
    }

    public AEFragmentLayer(AEFragmentLayer other) {
        this(other.name, other.refId, other.duration);
        timeLines.addAll(other.timeLines);
        rect = other.rect == null ? null : new RectF(other.rect);
    }

    public String getRefId() {
        return refId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AEFragmentInfo.LayerType getLayerType() {
        return AEFragmentInfo.LayerType.EDIT;
    }

    public List<AEFragmentInfo.TimeLine> getTimeLine() {
        return timeLines;
    }

    public void addTimeLine(ImageTimeLine timeLine) {
        timeLines.add(timeLine);
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    /** The earliest start of its spans, in seconds. */
    @Override
    public float getStartTime() {
        float start = Float.MAX_VALUE;
        for (AEFragmentInfo.TimeLine timeLine : timeLines) {
            start = Math.min(start, timeLine.getStart());
        }
        return timeLines.isEmpty() ? 0 : start * duration;
    }

    /** The latest end of its spans, in seconds. */
    @Override
    public float getEndTime() {
        float end = 0;
        for (AEFragmentInfo.TimeLine timeLine : timeLines) {
            end = Math.max(end, timeLine.getEnd());
        }
        return end * duration;
    }

    @Override
    public float getAsp() {
        return rect == null || rect.height() == 0 ? 0 : rect.width() / rect.height();
    }

    /** Start and end as fractions of the fragment; its duration (s) is the layer's. */
    public static class ImageTimeLine extends AEFragmentInfo.TimeLine {
        public ImageTimeLine(float start, float end, float duration) {
            super(start, end);
        }
    }
}
