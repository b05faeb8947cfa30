// Stands in for the SDK vendor's live-stream re-push service, which is not reachable here: no
// re-push is ever started, so a broken live stream ends.
package com.alvaza.recorder;

/**
 * Re-pushes a broken live stream with back-off until a timeout.
 */
public class RepushHelper {

    /** -1: no re-push was started. */
    public static int repush() {
        return -1;
    }

    public static void reset() {
    }

    /** How long re-pushing is tried, in ms. */
    public static long getTimeout() {
        return 60000;
    }
}
