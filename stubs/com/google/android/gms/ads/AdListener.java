// Stand-in for com.google.android.gms.ads.AdListener (Play services ads, not served here): ad callbacks.
package com.google.android.gms.ads;

/** Told how an ad load ended; here only onAdFailedToLoad is ever called. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
