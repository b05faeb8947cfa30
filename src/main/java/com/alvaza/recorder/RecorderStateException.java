/*
 * A RemoteException that carries a numeric result, so callers can tell failure kinds apart; the
 * message-only constructor uses -1.
 */
package com.alvaza.recorder;

import android.os.RemoteException;

/**
 * A recorder state error with its result code: -2 camera, -3 audio, -4 busy, -6 no network,
 * -9 bad stream address.
 */
public class RecorderStateException extends RemoteException {
    private final int result;

    public RecorderStateException(String message) {
        this(-1, message);
    }

    public RecorderStateException(int result, String message) {
        super(message);
        this.result = result;
    }

    public RecorderStateException(int result, String message, Throwable cause) {
        this(result, message);
        // initCause is allowed here because super(message) has not set a cause.
        initCause(cause);
    }

    public int getResult() {
        return result;
    }
}
