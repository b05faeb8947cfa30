package com.alvaza.recorder.api;

/**
 * Marker for a preview-frame listener kept by the recorder manager.
 */
public interface IRecorderPreivewCallBack {
}
