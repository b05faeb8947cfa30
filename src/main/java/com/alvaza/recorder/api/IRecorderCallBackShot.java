/*
 * Implement this instead of the base listener to also receive screenshot outcomes.
 */
package com.alvaza.recorder.api;

/**
 * A recorder listener that also wants screenshot results: 1 and the jpg path, or -1 and null.
 */
public interface IRecorderCallBackShot extends IRecorderCallBack {

    void onScreenShot(int result, String path);
}
