/*
 * Shows a loaded native ad on the detail screen. The ad container becomes visible, the fallback
 * card and fbNativeBanner are hidden, and a fresh ad layout is inflated and filled from the ad.
 * The media, headline, body and call-to-action views are registered with the NativeAdView and
 * given their content before setNativeAd binds the ad to them. The inflated root then replaces
 * whatever the container held.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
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
import com.dordavia.AEDetailActivity;

public class DetailNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final LinearLayout adContainer;
    public final CardView adCardView;
    public final AEDetailActivity detailActivity;

    public DetailNativeAdLoadedListener(AEDetailActivity activity, LinearLayout layout, CardView cardView) {
        detailActivity = activity;
        adContainer = layout;
        adCardView = cardView;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        adContainer.setVisibility(View.VISIBLE);
        adCardView.setVisibility(View.GONE);
        detailActivity.fbNativeBanner.setVisibility(View.GONE);
        LayoutInflater inflater = detailActivity.getLayoutInflater();
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied. The view gets the container's default params when it is added below.
        @SuppressLint("InflateParams") View nativeAdView2 = inflater.inflate(R.layout.google_native_banner_start, null);
        NativeAdView adView = nativeAdView2.findViewById(R.id.ad_view);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Center crop fills the media view and trims the image edges rather than letterboxing it.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView.setMediaContent(ad.getMediaContent());
        TextView adNotificationView = adView.findViewById(R.id.ad_notification_view);
        TextView mBody = adView.findViewById(R.id.ad_body);
        Button ctaButton = adView.findViewById(R.id.ad_call_to_action);
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(mBody);
        adView.setCallToActionView(ctaButton);
        headlineView.setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // The asset views must already be registered here, so the ad is bound after they are set
        // up.
        adView.setNativeAd(ad);
        // Clearing the container first makes a repeated load replace the earlier ad instead of
        // stacking a second one.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView2);
    }
}
