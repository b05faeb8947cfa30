/*
 * Adapts the camera's face callback to a Handler, so the faces array arrives as the message's obj
 * on the handler's thread.
 */
package com.alvaza.recorder;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes the camera's face detection results to the handler as message 501 with the Face[].
 */
public class FaceListener implements Camera.FaceDetectionListener {
    private final Handler handler;

    public FaceListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        handler.obtainMessage(501, faces).sendToTarget();
    }
}
