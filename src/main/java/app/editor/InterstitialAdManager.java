package app.editor;

import android.app.Activity;

import com.dordavia.AEPreviewActivity;

/**
 * Shows an interstitial ad before a save, then goes on with the save. The ads stand-in never loads
 * an ad, so the save goes on at once.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /** No ad is loaded: an AE preview goes straight on to its export. */
    public void showAd(Activity activity) {
        if (activity instanceof AEPreviewActivity) {
            AEPreviewActivity.q0((AEPreviewActivity) activity);
        }
    }
}
