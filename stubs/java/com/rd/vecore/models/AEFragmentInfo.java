package com.rd.vecore.models;

/**
 * Stand-in for the video SDK's AE template fragment (outside code that can't be had). The "ae"
 * helper owns it; this holds only what the engine stand-in reads.
 */
public interface AEFragmentInfo {
    /** Seconds. */
    float getDuration();
}
