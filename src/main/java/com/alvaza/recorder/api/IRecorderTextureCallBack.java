package com.alvaza.recorder.api;

/**
 * Marker for a preview-texture listener kept by the recorder manager.
 */
public interface IRecorderTextureCallBack {
}
