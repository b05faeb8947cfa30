/*
 * When an ad fails to load on the video preview screen, hides the ad container and the activity's
 * nativeAdLayout and shows the fallback card instead.
 */
package app.editor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordavia.VideoPreviewActivity;

/**
 * Counterpart of VideoPreviewNativeAdListener. On failure, the container is hidden, the card is
 * shown, and activity.nativeAdLayout is hidden.
 */
public class VideoPreviewAdListener extends AdListener {
    public final VideoPreviewActivity activity;
    public final LinearLayout container;
    public final CardView adCard;
    public VideoPreviewAdListener(VideoPreviewActivity activity2, LinearLayout container2, CardView adCard2) {
        this.activity = activity2;
        this.container = container2;
        this.adCard = adCard2;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // These settings reverse the container and card visibility of a successful native load, so
        // the card stays visible whenever no ad can fill the container.
        this.container.setVisibility(View.GONE);
        this.adCard.setVisibility(View.VISIBLE);
        this.activity.nativeAdLayout.setVisibility(View.GONE);
        loadAdError.getMessage();
    }
}
