/*
 * Only forwards the given loader to StringBuilderHelper.loadAd and keeps no state of its own.
 */
package app.core;

import com.google.android.gms.ads.AdLoader;

import app.util.StringBuilderHelper;

/** Starts a native ad loader with a plain ad request. */
public class AdLoaderHelper {
    public static void load(AdLoader adLoader) {
        StringBuilderHelper.loadAd(adLoader);
    }
}
