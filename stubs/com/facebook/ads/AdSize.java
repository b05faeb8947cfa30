// Stand-in for com.facebook.ads.AdSize (Audience Network, not served here).
package com.facebook.ads;

/** A banner size. */
public class AdSize {
    /**
     * Audience Network also offers other sizes, such as BANNER_HEIGHT_90.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
