// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (Play services ads, not served here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Told how an interstitial ad load ended; here only onAdFailedToLoad is ever called. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
