// Stand-in for com.google.android.gms.ads.AdSize (Play services ads, not served here).
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; nothing is drawn at any size here. */
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The width is ignored; the Mobile Ads SDK sizes the banner from it.
        return new AdSize();
    }
}
