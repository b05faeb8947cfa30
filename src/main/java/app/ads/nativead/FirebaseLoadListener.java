/*
 * Completion handler for the splash screen's remote-config fetch. On success it logs an analytics
 * event, activates the fetched values, sets the activity's pending and loaded flags, and copies ad
 * unit ids and several URLs into static AppConfig2 fields. The password and URL values are also
 * written to the activity's SharedPreferences, each only when it differs from what AppConfig2
 * already holds. On failure it logs a failure event, and AppConfig2 keeps its earlier values.
 */
package app.ads.nativead;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.SplashActivity;
import com.alvaza.utils.Log;

import app.ads.AppConfig2;
import app.util.StringBuilderHelper;

public class FirebaseLoadListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public FirebaseLoadListener(SplashActivity activit) {
        this.activity = activit;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d("event---", "ffirebase_load_success");
            // The analytics instance goes into a static SplashActivity field on both branches, so
            // it is set however the fetch ends.
            SplashActivity.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
            Bundle firebundle = new Bundle();
            SplashActivity.mFirebaseAnalytics.logEvent("ffirebase_load_success", firebundle);
            task.getResult();
            // activate makes the fetched values the ones returned by the reads that follow, so it
            // must come before them.
            activity.remoteConfig.activate();

            activity.permissionPending = true;

            SplashActivity.hasLoadedApps = true;
            //-----------FIREBASE Values------------
            AppConfig2.nativeAdUnitId = StringBuilderHelper.getString(activity.remoteConfig, "google_native", StringBuilderHelper.newBuilder(""));
            AppConfig2.bannerAdUnitId = StringBuilderHelper.getString(activity.remoteConfig, "google_banner", StringBuilderHelper.newBuilder(""));
            AppConfig2.nativeAdUnitIdAlt = StringBuilderHelper.getString(activity.remoteConfig, "google_native_banner", StringBuilderHelper.newBuilder(""));
            AppConfig2.nativeImageAdUnitId = StringBuilderHelper.getString(activity.remoteConfig, "fb_banner", StringBuilderHelper.newBuilder(""));
            String FB_Native = activity.remoteConfig.getString("FB_Native");
            String FB_Native_Banner = activity.remoteConfig.getString("FB_Native_Banner");
            String AppOpen_Ad = activity.remoteConfig.getString("AppOpen_Ad");
            //-----------FIREBASE Values------------

            final String firebasePass = StringBuilderHelper.getString(activity.remoteConfig, "zip_password", new StringBuilder().append(""));
            // Comparing first skips the preference write when the value has not changed. commit
            // writes synchronously on this callback's thread.
            if (!firebasePass.equals(AppConfig2.zipPassword)) {
                AppConfig2.zipPassword = firebasePass;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("zip_password", firebasePass);
                editor.commit();
            }
            // The token, category and video URLs follow the same compare-then-persist steps, each
            // stored under a preference key equal to its config key.
            final String firebaseToken = StringBuilderHelper.getString(activity.remoteConfig, "url_token", StringBuilderHelper.newBuilder(""));
            if (!firebaseToken.equals(AppConfig2.tokenUrl)) {
                AppConfig2.tokenUrl = firebaseToken;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("url_token", firebaseToken);
                editor.commit();
            }
            final String firebaseCategoryUrl = StringBuilderHelper.getString(activity.remoteConfig, "url_category", StringBuilderHelper.newBuilder(""));
            if (!firebaseCategoryUrl.equals(AppConfig2.catListUrl)) {
                AppConfig2.catListUrl = firebaseCategoryUrl;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("url_category", firebaseCategoryUrl);
                editor.commit();
            }
            final String firebaseVideoUrl = StringBuilderHelper.getString(activity.remoteConfig, "url_video", StringBuilderHelper.newBuilder(""));
            if (!firebaseVideoUrl.equals(AppConfig2.videoMakerUrl)) {
                AppConfig2.videoMakerUrl = firebaseVideoUrl;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("url_video", firebaseVideoUrl);
                editor.commit();
            }

        } else {
            // The failure path changes no config or preference values; it only records the event.
            Log.d("event---", "ffirebase_load_failed");
            SplashActivity.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
            Bundle firebundle1 = new Bundle();
            SplashActivity.mFirebaseAnalytics.logEvent("ffirebase_load_failed", firebundle1);

        }
    }
}
