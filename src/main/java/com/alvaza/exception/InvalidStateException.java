/*
 * Checked exception carrying only a message for a call made in an unready state.
 */
package com.alvaza.exception;

/**
 * Thrown when a call comes at the wrong time, such as building a video that has no scenes.
 */
public class InvalidStateException extends Exception {

    public InvalidStateException(String message) {
        super(message);
    }
}
