/*
 * Drives one banner slot's three frames from ad load events, so that a successful load leaves only
 * the ad frame visible. A failed load changes nothing, so the frames keep their previous
 * visibility.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {
    public final FrameLayout placeholderLayout;
    public final FrameLayout adLayout;
    public final FrameLayout fallbackLayout;
    public BannerAdListener(FrameLayout placeholderLayout, FrameLayout adLayout, FrameLayout fallbackLayout) {
        this.placeholderLayout = placeholderLayout;
        this.adLayout = adLayout;
        this.fallbackLayout = fallbackLayout;
    }
    @Override
    public void onAdLoaded() {
        // Show the ad layout and hide the placeholder and fallback layouts
        placeholderLayout.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
        fallbackLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
