/*
 * Static helpers that depend only on their arguments, except getMetrics and dpToPixel, which read
 * the context kept by init. Call init early: before it, they use the system resources, whose
 * metrics need not match the app's.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device helpers of the SDK: screen metrics, network state, Android version checks and asset
 * copies. init keeps the application context for getMetrics and dpToPixel.
 */
public class CoreUtils {

    private static Context appContext;

    public static void init(Context context) {
        // Prefers the application context so a static field does not keep an Activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The display metrics of the context given to init (the system's before init). */
    public static DisplayMetrics getMetrics() {
        return (appContext != null ? appContext.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** dp to whole pixels, rounded, at the screen density. */
    public static int dpToPixel(float dp) {
        // Adds 0.5 before truncating so the result rounds. Example: 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    /** 0 = no network, 1 = Wi-Fi, 2 = any other connected network (mobile, ethernet...). */
    public static int checkNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Whether the device shows a virtual navigation bar (the framework's config_showNavigationBar). */
    public static boolean checkDeviceVirtualBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, so a device without it
        // reports false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** The targetSdkVersion of the app the context belongs to. */
    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Each check compares the running SDK_INT with a version code, so it stays true on every later
     * release.
     */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Copies an asset to destPath, making its folder. A failed copy is only printed and may leave
     * no file, so callers check the file afterwards.
     */
    public static void assetRes2File(AssetManager assets, String assetPath, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // Streams are opened in order, so if the asset cannot be opened the destination is never
        // opened either; a failure midway leaves a partial file.
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks, so the asset is never held in memory whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The byte length of an asset, read through. */
    public static long getAssetResourceLen(AssetManager assets, String assetPath) throws IOException {
        // Counts bytes while reading to the end, so the cost grows with the asset size; an empty
        // asset gives 0 and a missing one throws.
        try (InputStream in = assets.open(assetPath)) {
            long length = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                length += n;
            }
            return length;
        }
    }
}
