/*
 * The zoom contract: set the camera, call initializeZoom once it is open, then change the level
 * with setZoomState and read it with getZoomValue.
 */
package com.alvaza.recorder;

import android.hardware.Camera;

/**
 * A pinch-zoom controller: it holds the open camera and its current zoom level.
 */
public interface ICameraZoomHandler {

    int getZoomValue();

    void setMainCamera(Camera camera);

    /** Reads the camera's zoom range; called after the camera opens. */
    void initializeZoom();

    /** Sets the zoom level; 0 resets it. */
    void setZoomState(int state);
}
