// Stand-in for com.google.android.gms.ads.LoadAdError (Play services ads, not served here).
package com.google.android.gms.ads;

/** Why an ad did not load: a code and a readable message. */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Plain text here; the Mobile Ads SDK returns JSON.
        return "LoadAdError " + code + ": " + message;
    }
}
