// shell: filled by Camera recorder: com.alvaza.recorder compiles, joins the SDK start, and records through a camera/encoder stand-in
package com.alvaza.recorder.api;

import android.content.Context;

/**
 * The recorder's entry point at SDK start (bring-up shell: both calls are on the start path and
 * do nothing yet).
 */
public class RecorderCore {

    public static void setDebugable(boolean debug) {
    }

    public static void initialize(Context context, String ak, String uid, String oid, boolean forceSoftDecoder, boolean lightMode) {
    }
}
