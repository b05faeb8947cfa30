// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Play services ads, not served here):
// never loads, so no reward is ever earned.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A rewarded ad; no instance is ever made here. */
public abstract class RewardedAd {

    /** Loads nothing: the callback gets onAdFailedToLoad on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill: ads are not served in this build")));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
