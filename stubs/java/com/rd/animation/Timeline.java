// Stand-in for the video SDK's com.rd.animation.Timeline (SDK code that can't be had):
// the frame range a keyframe measures its progress against.
package com.rd.animation;

public interface Timeline {
    float getStartFrame();

    float getDurationFrames();
}
