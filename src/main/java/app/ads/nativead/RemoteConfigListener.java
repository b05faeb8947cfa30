/*
 * Applies remote configuration once the fetch task completes successfully. It activates the
 * fetched values and copies four ad unit ids into static fields of AppConfig2. It then handles
 * four settings: zip_password, url_token, url_category and url_video. For each one it updates
 * AppConfig2 and saves the new value to the activity's SharedPreferences under the same key, but
 * only when the value differs from the one already held. Every value is read with
 * StringBuilderHelper.appendConfigValue, given the config, the key and a fresh empty builder.
 */
package app.ads.nativead;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;

import java.util.Objects;

import app.ads.AppConfig2;
import app.util.StringBuilderHelper;

public class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final DataMainActivity activity;

    public RemoteConfigListener(DataMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // When task.isSuccessful() is false nothing is read, and AppConfig2 keeps its earlier values.
        if (task.isSuccessful()) {
            task.getResult();
            this.activity.remoteConfig.activate();
            Objects.requireNonNull(this.activity);
            this.activity.isLoading = true;
            StringBuilder origin_google_native = StringBuilderHelper.newBuilder("");
            AppConfig2.nativeAdUnitId = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "google_native", origin_google_native);
            StringBuilder origin_google_banner = StringBuilderHelper.newBuilder("");
            AppConfig2.bannerAdUnitId = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "google_banner", origin_google_banner);
            StringBuilder origin_google_native_banner = StringBuilderHelper.newBuilder("");
            AppConfig2.nativeAdUnitIdAlt = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "google_native_banner", origin_google_native_banner);
            StringBuilder origin_fb_banner = StringBuilderHelper.newBuilder("");
            AppConfig2.nativeImageAdUnitId = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "fb_banner", origin_fb_banner);
            this.activity.remoteConfig.getString("FB_Native");
            String bannerAdUnitId = AppConfig2.bannerAdUnitId;
            this.activity.remoteConfig.getString("FB_Native_Banner");
            this.activity.remoteConfig.getString("AppOpen_Ad");
            StringBuilder origin_zip_password = new StringBuilder().append("");
            String zipPassword = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "zip_password", origin_zip_password);
            // If AppConfig2.zipPassword is still null, equals returns false and the fetched value
            // is stored and saved; an unchanged value causes no write to preferences at all.
            if (!zipPassword.equals(AppConfig2.zipPassword)) {
                AppConfig2.zipPassword = zipPassword;
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                editor.putString("zip_password", zipPassword);
                // commit() writes the preference before it returns, unlike apply().
                editor.commit();
            }
            StringBuilder origin_url_token_info = StringBuilderHelper.newBuilder("");
            String tokenUrl = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "url_token", origin_url_token_info);
            // Example: the same url_token on two launches is written to preferences once; only a
            // changed value triggers a write.
            if (!tokenUrl.equals(AppConfig2.tokenUrl)) {
                AppConfig2.tokenUrl = tokenUrl;
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                editor.putString("url_token", tokenUrl);
                editor.commit();
            }
            StringBuilder origin_url_category_info = StringBuilderHelper.newBuilder("");
            String catListUrl = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "url_category", origin_url_category_info);
            if (!catListUrl.equals(AppConfig2.catListUrl)) {
                AppConfig2.catListUrl = catListUrl;
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                // The preference key matches the remote key, so the saved value can later be read
                // back under "url_category".
                editor.putString("url_category", catListUrl);
                editor.commit();
            }
            StringBuilder origin_url_video = StringBuilderHelper.newBuilder("");
            String videoMakerUrl = StringBuilderHelper.appendConfigValue(this.activity.remoteConfig, "url_video", origin_url_video);
            if (!videoMakerUrl.equals(AppConfig2.videoMakerUrl)) {
                AppConfig2.videoMakerUrl = videoMakerUrl;
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                editor.putString("url_video", videoMakerUrl);
                editor.commit();
            }
        }
    }
}
