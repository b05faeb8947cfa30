/*
 * Keeps one lazily created shared instance; init passes the given context to the Mobile Ads SDK's
 * initialize. The instance is created on the first getInstance call, and later calls return the
 * same object.
 */
package app.editor;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad service at app start.
 */
public class AdInitializer {
    public static AdInitializer INSTANCE;

    public static AdInitializer getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdInitializer();
        return INSTANCE;
    }

    public void init(Context context) {
        MobileAds.initialize(context);
    }
}
