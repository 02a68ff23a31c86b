// Stand-in for the video SDK's com.rd.vecore.models.AEFragmentInfo (SDK code that can't be had):
// what AEFragmentUtils reads from an AE template: size, duration and the image layers.
package com.rd.vecore.models;

import java.util.List;

public interface AEFragmentInfo {
    enum LayerType {
        /** A layer whose picture, video or text the user supplies. */
        EDIT
    }

    int getWidth();

    int getHeight();

    /** Seconds. */
    float getDuration();

    List<LayerInfo> getLayers();

    AEFragmentInfo clone();

    interface LayerInfo {
        LayerType getLayerType();

        String getName();

        /** Seconds. */
        float getStartTime();

        float getEndTime();

        /** Width / height of the layer's image, 0 when unknown. */
        float getAsp();
    }

    /** A span of the fragment, start and end as fractions of its duration. */
    class TimeLine {
        private final float start;
        private final float end;

        public TimeLine(float start, float end) {
            this.start = start;
            this.end = end;
        }

        public float getStart() {
            return start;
        }

        public float getEnd() {
            return end;
        }
    }
}
