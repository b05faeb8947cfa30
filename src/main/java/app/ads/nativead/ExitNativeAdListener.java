/*
 * Called when a native ad finishes loading for the exit screen; it swaps that ad into
 * ExitActivity. The previously held ad is destroyed before the new one is stored. Then the
 * fallback card is hidden and the placeholder shown. The google_native layout is inflated, its
 * asset views are registered with the NativeAdView and filled from the ad, and the result replaces
 * whatever the placeholder held.
 */
package app.ads.nativead;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixmenex.videomaker.videoeditor.bibu.ExitActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

public final class ExitNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ExitActivity activity;

    public ExitNativeAdListener(ExitActivity activi) {
        this.activity = activi;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ExitActivity activity = this.activity;
        NativeAd nativeAd1 = activity.nativeAd;
        // Destroying the old ad before its reference is overwritten releases it; once replaced, it
        // could no longer be reached.
        if (nativeAd1 != null) {
            nativeAd1.destroy();
        }

        activity.nativeAd = nativeAd;
        activity.adCardView.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        @SuppressLint("InflateParams") View layAllView = activity.getLayoutInflater().inflate(R.layout.google_native, null);
        NativeAdView adView = layAllView.findViewById(R.id.ad_view_big);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // The media view height is one fifth of the activity's screenHeight, for example 2000 px
        // gives 400 px, and it spans the full width.
        params.height = activity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // A missing icon hides its slot with GONE, freeing the space, while a missing body or
        // call-to-action below uses INVISIBLE, so their space stays in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The ad is attached only after every asset view has been registered and filled with its
        // content.
        adView.setNativeAd(nativeAd);
        // Clearing first keeps only one ad layout in the placeholder when a later ad replaces this
        // one.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(layAllView);
    }
}
