/*
 * Static logging front end whose d, i, w and e methods, with or without a Throwable, each forward
 * their arguments unchanged to the matching EditorLog method.
 */
package com.alvaza.utils;

import com.alvaza.internal.editor.log.EditorLog;

/**
 * Uses the same method names as android.util.Log, so the import decides which class a call
 * reaches.
 */
public class Log {

    public static void d(String TAG, String msg) {
        EditorLog.d(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        EditorLog.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        EditorLog.w(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        EditorLog.e(TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        EditorLog.d(TAG, msg, tr);
    }

    public static void i(String TAG, String msg, Throwable tr) {
        EditorLog.i(TAG, msg, tr);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        EditorLog.w(TAG, msg, tr);
    }

    public static void e(String TAG, String msg, Throwable tr) {
        EditorLog.e(TAG, msg, tr);
    }
}
