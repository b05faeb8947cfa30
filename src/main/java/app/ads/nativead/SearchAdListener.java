/*
 * Handles a failed ad load on the search screen. It hides the ad container and the activity's
 * nativeAdLayout and shows the card in their place. The other ad events keep the AdListener
 * defaults, since only the failure callback is overridden.
 */
package app.ads.nativead;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ixmenex.videomaker.videoeditor.bibu.SearchActivity;

public class SearchAdListener extends AdListener {
    public final SearchActivity activity;
    public final LinearLayout adContainer;
    public final CardView adCard;

    public SearchAdListener(SearchActivity activity, LinearLayout adContainer, CardView adCard) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.adCard = adCard;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // GONE collapses the container's space so the card shown next takes its place instead of
        // sitting below an empty gap.
        adContainer.setVisibility(View.GONE);
        adCard.setVisibility(View.VISIBLE);
        activity.nativeAdLayout.setVisibility(View.GONE);
        loadAdError.getMessage();
    }
}
