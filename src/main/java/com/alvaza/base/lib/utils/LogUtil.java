/*
 * Static logging front end over com.alvaza.utils.Log; the tag and the debug flag are process-wide
 * state shared by every caller.
 */
package com.alvaza.base.lib.utils;

import com.alvaza.utils.Log;

/**
 * The SDK's log under com.alvaza.utils.Log: the same calls, plus a default tag for one-argument
 * lines and a debug switch that silences info lines while off.
 */
public class LogUtil extends Log {

    /**
     * False until enableDebug(true), so info lines are dropped by default; warnings log regardless
     * of it.
     */
    private static boolean debug;
    private static String tag = "AlvaZa";

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    /** Info line, logged only while debug is on. */
    public static void i(String TAG, String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(tag, msg);
    }
}
