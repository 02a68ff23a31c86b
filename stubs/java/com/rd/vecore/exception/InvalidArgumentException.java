// Stand-in for the video SDK's com.rd.vecore.exception.InvalidArgumentException (SDK code that
// can't be had).
package com.rd.vecore.exception;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
