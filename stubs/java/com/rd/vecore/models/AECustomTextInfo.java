// Stand-in for the video SDK's com.rd.vecore.models.AECustomTextInfo (SDK code that can't be had):
// the time (s) at which a replaceable text slot of an AE template should end.
package com.rd.vecore.models;

public class AECustomTextInfo {
    private final float endTime;

    public AECustomTextInfo(float endTime) {
        this.endTime = endTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
