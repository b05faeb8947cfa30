/*
 * Puts a loaded native ad on the music screen. It shows the container and hides the card and
 * fbAdView. It then inflates the native banner layout and wires its media, headline, body and
 * call-to-action views to the NativeAdView. Finally it fills those views from the ad and swaps the
 * result into the container.
 */
package app.editor;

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
import com.dordavia.MoreMusicActivity;

public class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final MoreMusicActivity activity;
    public final LinearLayout container;
    public final CardView card;

    public NativeAdLoadListener(MoreMusicActivity activity, LinearLayout container, CardView card) {
        this.activity = activity;
        this.container = container;
        this.card = card;
    }

    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        container.setVisibility(View.VISIBLE);
        card.setVisibility(View.GONE);
        activity.fbAdView.setVisibility(View.GONE);
        View adView =
                activity.getLayoutInflater().inflate(R.layout.google_native_banner_start, null);

        NativeAdView adView1 = adView.findViewById(R.id.ad_view);
        MediaView mediaView = adView1.findViewById(R.id.ad_media);
        // setMediaView registers the MediaView; setMediaContent gives it the ad's image or video,
        // which CENTER_CROP scales to fill the view.
        adView1.setMediaView(mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView.setMediaContent(unifiedNativeAd
                .getMediaContent());
        TextView notificationView =
                (TextView) adView1.findViewById(R.id.ad_notification_view);
        TextView body = (TextView) adView1.findViewById(R.id.ad_body);
        Button cta = (Button) adView1.findViewById(R.id.ad_call_to_action);
        adView1.setHeadlineView((TextView) adView1.findViewById(R.id.ad_headline));
        adView1.setBodyView(body);
        adView1.setCallToActionView(cta);

        ((TextView) adView1.getHeadlineView()).setText(unifiedNativeAd
                .getHeadline());
        ((TextView) adView1.getBodyView()).setText(unifiedNativeAd
                .getBody());
        ((Button) adView1.getCallToActionView()).setText(unifiedNativeAd
                .getCallToAction());
        // setNativeAd comes after every asset view is registered and filled, so the ad is bound to
        // the finished view.
        adView1.setNativeAd(unifiedNativeAd);
        // Clearing first keeps one ad in the container when ads load more than once; the inflated
        // root is added, not the inner NativeAdView.
        container.removeAllViews();
        container.addView(adView);
    }
}
