// Stand-in for the video SDK's TempVideoParams (outside code that can't be had): the length of the video being
// edited, shared by the SDK's screens.
package com.rd.veuisdk;

public class TempVideoParams {
    private static final TempVideoParams INSTANCE = new TempVideoParams();
    private int editingVideoDuration;

    public static TempVideoParams getInstance() {
        return INSTANCE;
    }

    public void setEditingVideoDuration(int ms) {
        editingVideoDuration = ms;
    }

    public int getEditingVideoDuration() {
        return editingVideoDuration;
    }
}
