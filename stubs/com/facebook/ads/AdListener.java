// Stand-in for com.facebook.ads.AdListener (Audience Network, not served here): banner callbacks.
package com.facebook.ads;

/** Told how a banner load ended; here only onError is ever called. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
