/*
 * A static facade over the RecorderCoreManager singleton: setDebugable forwards the debug flag,
 * and initialize forwards the keys and the mode and returns the manager's init result.
 */
package com.alvaza.recorder.api;

import android.content.Context;

import com.alvaza.recorder.RecorderCoreManager;

/**
 * The recorder's entry point at SDK start: it sets up the RecorderCoreManager singleton.
 */
public class RecorderCore {

    public static void setDebugable(boolean debug) {
        RecorderCoreManager.getInstance().setDebug(debug);
    }

    /**
     * Initialises the recorder core with the app key ak, uid as the app secret and oid as the
     * device tag of its file names. lightMode skips loading the native libraries. The recorder
     * has no decoder, so forceSoftDecoder does not concern it. Returns false for an empty key.
     */
    public static boolean initialize(Context context, String ak, String uid, String oid,
                                     boolean forceSoftDecoder, boolean lightMode) {
        // The manager's fifth init argument is always null here.
        return RecorderCoreManager.getInstance().init(context, ak, uid, oid, null, lightMode);
    }
}
