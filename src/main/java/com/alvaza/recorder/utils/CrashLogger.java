/*
 * Writes warnings to the system log; String.valueOf turns a null message into the text "null"
 * instead of throwing.
 */
package com.alvaza.recorder.utils;

import android.util.Log;

/**
 * The recorder's error log: lines and stack traces go to the system log under "CrashLogger".
 */
public class CrashLogger {
    private static final String TAG = "CrashLogger";

    public static void writeLog(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void writeThrowable(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
