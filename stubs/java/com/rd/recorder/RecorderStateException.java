// Stand-in for the video SDK's com.rd.recorder.RecorderStateException (SDK code that can't be had).
package com.rd.recorder;

public class RecorderStateException extends Exception {
    private final int code;

    public RecorderStateException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
