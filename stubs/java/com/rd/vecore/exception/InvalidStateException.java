package com.rd.vecore.exception;

/**
 * Stand-in for the video SDK's exception for a call in the wrong state (outside code that can't be
 * had).
 */
public class InvalidStateException extends Exception {
    public InvalidStateException(String message) {
        super(message);
    }
}
