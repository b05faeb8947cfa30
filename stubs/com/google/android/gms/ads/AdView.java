// Stand-in for com.google.android.gms.ads.AdView (Play services ads, not served here): an empty FrameLayout
// whose loads always fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view that shows nothing. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads no ad: the listener set by then gets onAdFailedToLoad on the main looper. */
    public void loadAd(AdRequest request) {
        // There is no check that the ad size and unit id are set, where the Mobile Ads SDK throws.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill: ads are not served in this build"));
            }
        });
    }
}
