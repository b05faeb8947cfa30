/*
 * Loads a new interstitial each time showAd is called and sends every outcome into goOn.
 * Dismissal, a show failure and a load failure all continue the same way, so the save goes on
 * whatever the ad does. The single instance is created lazily and keeps no per-call state.
 */
package app.editor;

import android.app.Activity;

import com.dordavia.AEPreviewActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.AppConfig2;

/**
 * Shows an interstitial ad before a save, then goes on with the save once the ad is closed, could
 * not be shown, or did not load.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; it holds no
     * fields, so one instance serves every screen.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /** Requests the ad; the save goes on in its callbacks. */
    public void showAd(final Activity activity) {
        // No ad is cached: each call makes a new request using the unit id read from AppConfig2 at
        // the moment of the call.
        InterstitialAd.load(activity, AppConfig2.interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The content callback is set before show, so that both dismissal and a failure to
                // show can resume the save.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        goOn(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        goOn(activity);
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                goOn(activity);
            }
        });
    }

    /** An AE preview goes on to its export. */
    private static void goOn(Activity activity) {
        // Activities other than AEPreviewActivity get no continuation, so for them the ad ends the
        // flow without an export.
        if (activity instanceof AEPreviewActivity) {
            AEPreviewActivity.export((AEPreviewActivity) activity);
        }
    }
}
