/*
 * Checked exception carrying only a message for a rejected editor argument.
 */
package com.alvaza.exception;

/**
 * Thrown when an editor argument is unusable, such as a media path that is not a readable
 * photo or video.
 */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
