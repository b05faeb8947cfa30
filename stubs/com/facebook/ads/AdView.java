// Stand-in for com.facebook.ads.AdView (Audience Network, not served here): an empty FrameLayout whose
// loads always fail.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view that shows nothing. */
public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    /**
     * placementId and adSize are ignored here; Audience Network's AdView uses them to request that
     * placement's banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads no ad: the listener set by the time the main looper runs the report gets onError
     * (callers may set it just after calling loadAd).
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, new AdError(1001, "No fill: ads are not served in this build"));
            }
        });
    }
}
