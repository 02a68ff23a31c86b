// Stand-in for the video SDK's com.rd.vecore.utils.ae.TimedLayer (SDK code that can't be had):
// a layer name with the time span (ms) in which the AE player needs its content.
package com.rd.vecore.utils.ae;

public class TimedLayer {
    private final String name;
    private final float start;
    private final float end;

    public TimedLayer(String name, float start, float end) {
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }
}
