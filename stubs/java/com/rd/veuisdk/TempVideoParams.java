// Stand-in for the video SDK's TempVideoParams (outside code that can't be had): the length of the video being
// edited, which only the SDK's own editor screens read; the stand-in has none, so it keeps nothing.
package com.rd.veuisdk;

public class TempVideoParams {
    private static final TempVideoParams INSTANCE = new TempVideoParams();

    public static TempVideoParams getInstance() {
        return INSTANCE;
    }

    public void setEditingVideoDuration(int ms) {
    }
}
