// Stand-in for the video SDK's com.rd.recorder.ErrorInfo (SDK code that can't be had): one row of
// the recorder's table from native error numbers to the app's result codes.
package com.rd.recorder;

public class ErrorInfo {
    public final int errorNo;
    public final int appResult;
    public final String message;
    public final int errorLine;

    public ErrorInfo(int errorNo, int appResult, String message) {
        this(errorNo, appResult, message, 0);
    }

    public ErrorInfo(int errorNo, int appResult, String message, int errorLine) {
        this.errorNo = errorNo;
        this.appResult = appResult;
        this.message = message;
        this.errorLine = errorLine;
    }
}
