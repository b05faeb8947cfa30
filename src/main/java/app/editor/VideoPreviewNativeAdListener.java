/*
 * When a native ad loads for the video preview screen, swaps the fallback card for the ad
 * container and hides the activity's nativeAdLayout. It then fills a newly inflated native banner
 * view with the ad's media, headline, body and call-to-action text and shows it in the container.
 */
package app.editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.VideoPreviewActivity;

public class VideoPreviewNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoPreviewActivity activity;
    public final CardView adCard;
    public final LinearLayout container;
    public VideoPreviewNativeAdListener(VideoPreviewActivity activity2, LinearLayout container2, CardView adCard2) {
        this.activity = activity2;
        this.container = container2;
        this.adCard = adCard2;
    }
    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.container.setVisibility(View.VISIBLE);
        this.adCard.setVisibility(View.GONE);
        this.activity.nativeAdLayout.setVisibility(View.GONE);
        // Inflated with no parent, so the root's layout attributes are dropped and the container's
        // default layout params apply when it is added.
        View nativeAdView = this.activity.getLayoutInflater().inflate(R.layout.google_native_banner_start, (ViewGroup) null);
        NativeAdView adView = nativeAdView.findViewById(R.id.ad_view);
        MediaView adMedia = adView.findViewById(R.id.ad_media);
        adView.setMediaView(adMedia);
        // CENTER_CROP scales image media to fill the media view, cropping the edges instead of
        // leaving empty bands.
        adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adMedia.setMediaContent(nativeAd.getMediaContent());
        TextView textView = adView.findViewById(R.id.ad_notification_view);
        TextView textView1 = adView.findViewById(R.id.ad_body);
        Button button = adView.findViewById(R.id.ad_call_to_action);
        // Headline, body and call-to-action views are registered before setNativeAd, which binds
        // the ad to the views registered at that point.
        adView.setHeadlineView((TextView) adView.findViewById(R.id.ad_headline));
        adView.setBodyView(textView1);
        adView.setCallToActionView(button);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
        // Clearing the container first means each new load replaces the previous ad view instead
        // of adding a second one.
        this.container.removeAllViews();
        this.container.addView(nativeAdView);
    }

}
