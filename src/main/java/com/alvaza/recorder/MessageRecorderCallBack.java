/*
 * Extends the main listener with one extra channel that pairs a result code with a text.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.IRecorderCallBack;

/**
 * A recorder listener that also takes informational messages (3 reconnected, 2 info, -23 failed).
 */
public interface MessageRecorderCallBack extends IRecorderCallBack {

    void onMessage(int result, String message);
}
