// Stand-in for com.google.android.gms.ads.MobileAds (Play services ads, not served here): there is
// no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ad service for the app. */
public class MobileAds {

    /**
     * Empty here; the Mobile Ads SDK starts its ad service.
     */
    public static void initialize(Context context) {
    }
}
