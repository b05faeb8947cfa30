/*
 * Handles a failed banner ad load by hiding the banner row and the activity's fbNativeBanner and
 * showing adCard in their place. All other ad events keep AdListener's inherited behaviour. The
 * three targets are fixed when the listener is constructed.
 */
package app.editor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordavia.SortMediaActivity;

public class BannerAdLoadListener extends AdListener {
    public final SortMediaActivity activity;
    public final LinearLayout banner;
    public final CardView adCard;

    public BannerAdLoadListener(SortMediaActivity activity,
                                LinearLayout banner,
                                CardView adCard) {
        this.activity = activity;
        this.banner = banner;
        this.adCard = adCard;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // The superclass handler runs before any view changes, so AdListener's own failure
        // handling is kept.
        super.onAdFailedToLoad(error);
        // On failure the banner is hidden and adCard takes its place, with fbNativeBanner hidden as
        // well.
        banner.setVisibility(View.GONE);
        adCard.setVisibility(View.VISIBLE);
        activity.fbNativeBanner.setVisibility(View.GONE);
        error.getMessage();
    }
}
