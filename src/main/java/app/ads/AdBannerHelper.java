/*
 * Shows a banner ad in one of three caller-supplied containers, trying an Audience Network banner
 * first and an adaptive AdMob banner if that one fails. loadBanner first records the screen width
 * in pixels and the density in the static fields AppConfig2.retryCount and
 * AppConfig2.downloadProgress. The fallback later divides these two to get the banner width in dp.
 * The Audience Network banner goes into showLoad, the AdMob one goes into noLoad, and
 * BannerAdListener receives all three containers to handle the AdMob outcome.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads a banner into the given containers; the banners belong to the calling activity's views.
 */
public class AdBannerHelper extends Activity {
    public static void loadBanner(Activity context, FrameLayout noLoad, FrameLayout showLoad, FrameLayout noNetLoad){
        try {
            WindowManager wm = context.getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density  = outMetrics.density;
            // Measured once per call; if anything in this try block throws, the fallback divides
            // whatever values these two static fields already held.
            AppConfig2.retryCount=outMetrics.widthPixels;
            String bannerAdUnitId = AppConfig2.bannerAdUnitId;
            AppConfig2.downloadProgress=density;
        }catch (Exception e){
            e.printStackTrace();
        }
        AdView facebookBanner= new AdView(context, AppConfig2.nativeImageAdUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        showLoad.addView(facebookBanner);

        facebookBanner.loadAd();
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            // Falls back to an adaptive AdMob banner when the Audience Network banner fails.
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(context);
                adMobBanner.setAdUnitId(AppConfig2.bannerAdUnitId);
                noLoad.addView(adMobBanner);
                AdRequest adRequest =new AdRequest.Builder().build();

                // Width in dp is pixels over density, truncated by the int cast: 1080 px at
                // density 2.75 gives 392.7, so 392.
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,(int) (AppConfig2.retryCount / AppConfig2.downloadProgress));

                adMobBanner.setAdSize(adSize);

                adMobBanner.setAdListener(new BannerAdListener(showLoad,noLoad,noNetLoad));
                adMobBanner.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // After a successful load only the Audience Network container stays visible.
                noLoad.setVisibility(View.GONE);
                showLoad.setVisibility(View.VISIBLE);
                noNetLoad.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

    }
}
