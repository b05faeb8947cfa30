/*
 * Displays a loaded native ad on the search-template screen. It shows the ad container, hides the
 * fallback card and the activity's nativeAdLayout, and inflates google_native_banner_start as the
 * ad view. Media, headline, body and call-to-action views are registered with the NativeAdView,
 * filled with the ad's assets, and then the ad is bound. The container's old children are removed
 * first, so only the newest ad view remains after each load.
 */
package app.ads.nativead;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.ixmenex.videomaker.videoeditor.bibu.SearchTemplateActivity;

public class SearchTemplateNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final LinearLayout adContainer;
    public final CardView adCard;
    public final SearchTemplateActivity activity;

    public SearchTemplateNativeAdListener(SearchTemplateActivity activity, LinearLayout adContainer, CardView adCard) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.adCard = adCard;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        adContainer.setVisibility(View.VISIBLE);
        adCard.setVisibility(View.GONE);
        activity.nativeAdLayout.setVisibility(View.GONE);

        @SuppressLint("InflateParams")
        View inflatedView = activity.getLayoutInflater().inflate(R.layout.google_native_banner_start, null);

        NativeAdView adView = inflatedView.findViewById(R.id.ad_view);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The SDK draws the ad's image or video into whichever MediaView is registered here, so
        // registration precedes setMediaContent.
        adView.setMediaView(mediaView);

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        @SuppressLint("CutPasteId")
        TextView notificationView = adView.findViewById(R.id.ad_notification_view);
        @SuppressLint("CutPasteId")
        TextView bodyView = adView.findViewById(R.id.ad_body);
        @SuppressLint("CutPasteId")
        Button ctaButton = adView.findViewById(R.id.ad_call_to_action);

        // The getter casts that follow return only the widgets registered here, so registration
        // must come before any text is set.
        adView.setHeadlineView((TextView) adView.findViewById(R.id.ad_headline));
        adView.setBodyView(bodyView);
        adView.setCallToActionView(ctaButton);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // setNativeAd comes after every asset is registered and filled, so impressions and clicks
        // are attributed to the views now in place.
        adView.setNativeAd(nativeAd);

        adContainer.removeAllViews();
        adContainer.addView(inflatedView);
    }
}
