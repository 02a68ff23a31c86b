// Stand-in for the video SDK's com.rd.recorder.api.AudioFilter (SDK code that can't be had): the
// voice filter whose ordinal goes to the native recorder.
package com.rd.recorder.api;

public enum AudioFilter {
    NORMAL
}
