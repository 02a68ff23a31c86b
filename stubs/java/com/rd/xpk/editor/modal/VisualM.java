package com.rd.xpk.editor.modal;

import android.util.SparseArray;

/**
 * Stand-in for the video SDK's engine visual media type (outside code that can't be had): a media
 * item that is drawn, with the filters the editor puts on it.
 */
public abstract class VisualM extends M implements AspectRatioProvider {
    public MGroup parentGroup;
    /** Filter ids with their parameters, in the order they were added. */
    public final SparseArray<FilterParams> filters = new SparseArray<>();

    protected VisualM(String path, int duration) {
        super(path, duration);
    }

    public MGroup getParentGroup() {
        return parentGroup;
    }

    public void setFilterType(int type, FilterListener listener) {
        addFilterType(type, new FilterParams(), true);
        addFilterTypeFinished();
    }

    /** The first filter of a batch replaces those set before. */
    public void addFilterType(int type, FilterParams params, boolean first) {
        if (first) {
            filters.clear();
        }
        filters.put(type, params);
    }

    /** Ends a batch of addFilterType calls; the engine would apply them here. */
    public void addFilterTypeFinished() {
    }

    public interface FilterListener {
    }

    public static class FilterParams {
        public int timelineFrom, timelineTo;
        public float[] values;

        /** Times in ms. */
        public FilterParams setTimelineRange(int from, int to) {
            timelineFrom = from;
            timelineTo = to;
            return this;
        }
    }
}
