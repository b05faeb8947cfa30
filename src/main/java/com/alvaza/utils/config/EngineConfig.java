/*
 * Process-wide SDK state lives in two static fields that init fills: the resolved data folder path
 * and the preferences handle. The folder getters build on dataDir, so init must come first. The
 * settings readers instead treat a missing handle as defaults, with soft decoding off and every MV
 * cache counted current. release clears only the handle and leaves dataDir in place.
 */
package com.alvaza.utils.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * The SDK's folders and settings: the data folder (the configPath given to init, else the app's
 * external files folder, else its files folder) with the unpacked MV packages under "mv", and
 * settings kept in the "alvaza_engine" preferences.
 */
public class EngineConfig {

    private static final String PREFS = "alvaza_engine";
    private static final String KEY_FORCE_SOFT_DECODER = "force_soft_decoder";
    private static final String MV_CACHE_PREFIX = "mv_cache_";

    private static String dataDir;
    private static SharedPreferences prefs;

    /** pluginKit (engine plug-ins) has no use here: the renderer takes no plug-ins. */
    public static synchronized void init(Context context, String configPath, File pluginKit) {
        // An empty or null configPath falls through to the external files folder, which the
        // platform reports as null when that storage is unavailable.
        File dir = !TextUtils.isEmpty(configPath) ? new File(configPath) : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Creates the folder and any missing parents; a folder that already exists is left as it
        // is.
        dir.mkdirs();
        dataDir = dir.getAbsolutePath();
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDataDir() {
        return dataDir;
    }

    /** The folder the MV packages are unpacked into, made when missing. */
    public static String getMVDir() {
        File dir = new File(dataDir, "mv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Whether decoding must stay in software (the "force_soft_decoder" setting; off by default). */
    public static boolean isForceSoftDecoder() {
        return prefs != null && prefs.getBoolean(KEY_FORCE_SOFT_DECODER, false);
    }

    /**
     * Whether an unpacked MV folder (or file) last modified at lastModified is still current for
     * key: true unless an invalidation time later than lastModified is recorded for key.
     */
    public static boolean isMVCacheValid(String key, long lastModified) {
        // A missing entry reads as 0, so any non-negative time counts as current; with 5000
        // recorded, a folder modified at 4000 is stale and one modified at 5000 is current.
        return prefs == null || lastModified >= prefs.getLong(MV_CACHE_PREFIX + key, 0);
    }

    /** Drops key's recorded invalidation, so its freshly unpacked folder counts as current. */
    public static void removeMVCache(String key) {
        if (prefs != null) {
            // apply writes the removal in the background, but readers in this process see it at
            // once.
            prefs.edit().remove(MV_CACHE_PREFIX + key).apply();
        }
    }

    /** Forgets the settings handle; init must run again before the next use. */
    public static synchronized void release() {
        prefs = null;
    }
}
