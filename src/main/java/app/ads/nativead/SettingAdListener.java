/*
 * Ad listener for the settings screen: when an ad fails to load, it shows the fallback card and
 * hides the ad placeholder, the reverse of what SettingNativeAdListener does when an ad loads.
 */
package app.ads.nativead;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ixmenex.videomaker.videoeditor.bibu.SettingActivity;

public class SettingAdListener extends AdListener {
    public final SettingActivity activity;

    public SettingAdListener(SettingActivity activi) {
        this.activity = activi;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        String message = adError.getMessage();

        activity.adCardView.setVisibility(View.VISIBLE);
        activity.adPlaceholder.setVisibility(View.GONE);
    }
}
