/*
 * Handles a failed ad load on the detail screen. It hides the ad container and fbNativeBanner and
 * shows the fallback card. This is the opposite of the container and card states set by
 * DetailNativeAdLoadedListener on success.
 */
package app.editor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordavia.AEDetailActivity;

public class DetailAdListener extends AdListener {
    public final LinearLayout adContainer;
    public final CardView adCardView;
    public final AEDetailActivity detailActivity;

    public DetailAdListener(AEDetailActivity activity, LinearLayout layout, CardView cardView) {
        detailActivity = activity;
        adContainer = layout;
        adCardView = cardView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The base AdListener handling runs before the views are changed.
        super.onAdFailedToLoad(adError);
        adContainer.setVisibility(View.GONE);
        adCardView.setVisibility(View.VISIBLE);
        // fbNativeBanner is hidden on both failure and success.
        detailActivity.fbNativeBanner.setVisibility(View.GONE);
        adError.getMessage();
    }
}
