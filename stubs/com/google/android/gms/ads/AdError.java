// Stand-in for com.google.android.gms.ads.AdError (Play services ads, not served here).
package com.google.android.gms.ads;

/** Why a full-screen ad could not be shown; never made here, no ad loads. */
public class AdError {
}
