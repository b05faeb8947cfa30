/*
 * Fills the settings screen's ad slot when a native ad loads. The ad held by SettingActivity is
 * destroyed and replaced, the fallback card is hidden and the placeholder shown. Then a
 * google_native view is built: icon, headline, body, media and call-to-action views are
 * registered, then populated from the ad. The finished view replaces the placeholder's children.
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
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.ixmenex.videomaker.videoeditor.bibu.SettingActivity;

public final class SettingNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SettingActivity activity;

    public SettingNativeAdListener(SettingActivity activi) {
        this.activity = activi;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        SettingActivity activity = this.activity;
        NativeAd nativeAd1 = activity.nativeAd;
        // The old ad is released before the field takes the new one, because after the assignment
        // nothing refers to it.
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

        // The media area is one fifth of screenHeight tall, for example 1600 px gives 320 px, and
        // it stretches across the full width.
        params.height = activity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // A null icon collapses its slot with GONE, while a null body or call-to-action below only
        // turns INVISIBLE, so the layout keeps their space.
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

        // Binding comes last, after all asset views are registered and populated.
        adView.setNativeAd(nativeAd);
        // Removing old children first leaves exactly one ad layout in the placeholder each time an
        // ad loads.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(layAllView);
    }
}
