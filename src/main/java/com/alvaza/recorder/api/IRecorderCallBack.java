/*
 * One callback per recorder stage, from preparation through begin, periodic status, and failure or
 * end, plus camera and permission problems; each carries a result code and a text.
 */
package com.alvaza.recorder.api;

/**
 * The caller's recorder event listener. A result of 1 or more is success, a negative one an error
 * code; info carries a message or, for a local recording, the output file.
 */
public interface IRecorderCallBack {

    void onPrepared(int result, String info);

    void onRecordBegin(int result, String info);

    void onRecordFailed(int result, String info);

    void onRecordEnd(int result, String info);

    /** Recorded duration in ms, bytes written, and a live stream's delay in ms (0 when local). */
    void onGetRecordStatus(int duration, int size, int delayMs);

    void onCamera(int result, String info);

    void onPermissionFailed(int result, String info);
}
