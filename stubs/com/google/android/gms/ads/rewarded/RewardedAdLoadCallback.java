// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback (Play services ads, not served here).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Told how a rewarded ad load ended; here only onAdFailedToLoad is ever called. */
public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
