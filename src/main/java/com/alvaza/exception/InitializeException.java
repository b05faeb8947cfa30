/*
 * Checked exception for SDK start-up failures, with constructors for a message, a message plus a
 * cause, or a cause alone.
 */
package com.alvaza.exception;

/**
 * Thrown when the SDK cannot start: a refused app key or a failed library load.
 */
public class InitializeException extends Exception {

    public InitializeException(String message) {
        super(message);
    }

    public InitializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public InitializeException(Throwable cause) {
        super(cause);
    }
}
