/*
 * Reacts to a banner ad that fails to load by showing the activity's adCardView and hiding its
 * adPlaceholder; all other ad events keep the default AdListener behaviour.
 */
package app.ads.nativead;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ixmenex.videomaker.videoeditor.bibu.ExitActivity;

public class BannerAdListener extends AdListener {
    public final ExitActivity activity;

    public BannerAdListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadError) {
        super.onAdFailedToLoad(loadError);
        loadError.getMessage();
        this.activity.adCardView.setVisibility(View.VISIBLE);
        this.activity.adPlaceholder.setVisibility(View.GONE);
    }
}
