/*
 * Receives true when focusing succeeded and false when it failed or could not start.
 */
package com.alvaza.recorder.api;

/**
 * Result of a focus request.
 */
public interface AutoFocusCallback {

    void onAutoFocus(boolean success);
}
