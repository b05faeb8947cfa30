// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Play services ads, not served here).
package com.google.android.gms.ads;

/** Told when a full-screen ad is closed or could not be shown; never called here, no ad loads. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
