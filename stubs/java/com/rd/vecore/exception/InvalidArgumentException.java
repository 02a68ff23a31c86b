package com.rd.vecore.exception;

/**
 * Stand-in for the video SDK's checked exception for a rejected argument
 * (com.rd.vecore.exception.InvalidArgumentException).
 */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
