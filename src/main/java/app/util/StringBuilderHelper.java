/*
 * Stateless static helpers with no fields, so each can be called from anywhere without setup.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Small static helpers shared across the app: string building, layout inflation, remote config
 * values and native ad requests.
 */
public class StringBuilderHelper {

    /** A new builder holding start. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Same as newBuilder. */
    public static StringBuilder begin(String start) {
        return newBuilder(start);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String text, int number) {
        // Concatenation writes the int in decimal, e.g. ("v", 3) gives "v3".
        return text + number;
    }

    /** The text key "&lt;id&gt;&lt;suffix&gt;". */
    public static String format(int id, String suffix) {
        // e.g. format(12, "_t") gives "12_t".
        return id + suffix;
    }

    /** The remote config value of key appended to prefix. */
    public static String getString(FirebaseRemoteConfig remoteConfig, String key, StringBuilder prefix) {
        // append changes the caller's builder: calling twice with the same prefix builds on the
        // first result, e.g. "a" becomes "ax" and then "axx" for a value "x".
        return prefix.append(remoteConfig.getString(key)).toString();
    }

    /** Same as getString. */
    public static String appendConfigValue(FirebaseRemoteConfig remoteConfig, String key, StringBuilder prefix) {
        return getString(remoteConfig, key, prefix);
    }

    /** Starts the loader with a plain ad request. */
    public static void loadAd(AdLoader loader) {
        // A fresh default request on every call, with no targeting added.
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** Inflates layoutRes with the inflater of viewGroup's context. */
    public static View inflate(ViewGroup viewGroup, int layoutRes, ViewGroup parent, boolean attachToRoot) {
        // The inflater comes from viewGroup, which need not be parent; parent only supplies layout
        // params and, when attachToRoot is true, the view the result joins.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, parent, attachToRoot);
    }

    /** (to - from) * amount + base: with base = from, the value amount of the way from from to to. */
    public static float interpolate(float to, float from, float amount, float base) {
        // e.g. to 10, from 2, amount 0.25, base 2 gives 8 × 0.25 + 2 = 4; amount 0 returns base,
        // and amount 1 returns base + (to − from).
        return (to - from) * amount + base;
    }
}
