/*
 * Lifecycle for an external source: initialize with the view and the frame size, call
 * videoEncodeAndTransmitBegin and videoEncodeAndTransmitEnd around video encoding, push audio
 * separately, and recycle when done.
 */
package com.alvaza.recorder.api;

import android.opengl.GLSurfaceView;

/**
 * Feeds frames the caller renders itself, and its PCM audio, into the recorder. The encode calls
 * return false unless a recording is running.
 */
public interface IRecorderSourceCustom {

    boolean audioEncodeAndTransmit(byte[] audioData);

    boolean audioMixEncodeAndTransmit(int channel, byte[] audioData, float decibel, int type, int sampleRate);

    /** Shares the view's GL context with the recorder; call it on the GL thread. */
    boolean initialize(GLSurfaceView view, int width, int height);

    void recycle();

    boolean videoEncodeAndTransmitBegin();

    boolean videoEncodeAndTransmitEnd();
}
