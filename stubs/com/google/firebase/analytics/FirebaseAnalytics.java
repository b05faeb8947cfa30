// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (not served here): events go to
// android.util.Log (tag "FirebaseAnalytics") and nowhere else.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs the event name and its parameters. */
    public void logEvent(String name, Bundle params) {
        // Logs any name, unlike Firebase, which drops events with invalid names.
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
