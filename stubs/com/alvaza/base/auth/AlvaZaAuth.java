// Stands in for the SDK vendor's licence service, which is not reachable here: every feature
// check answers "not granted" (-1), so the licence stays in force and nothing is unlocked.
package com.alvaza.base.auth;

import android.content.Context;

/**
 * Licence checks of the SDK's features: 0 = granted, 1 = expired, any other value = not granted.
 * This stand-in refuses every check.
 */
public class AlvaZaAuth {

    /** The licence code for every check: not granted. */
    private static final int REFUSED = -1;

    /** Registers the app with the licence service (nothing to register with here). */
    public static void init(Context context, String appId, String appKey, String authCode) {
    }

    public static int enableEditorBase() {
        return REFUSED;
    }

    public static int enableLiveBase() {
        return REFUSED;
    }

    public static int enableLiveYun() {
        return REFUSED;
    }

    /** Asks for the push address of a UID live stream; refused, so no answer broadcast is sent. */
    public static void getUidRtmp(String json) {
    }
}
