package com.rd.vecore.exception;

/**
 * Stand-in for the video SDK's exception for an invalid argument (outside code that can't be had).
 */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
