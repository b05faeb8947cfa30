/*
 * Static state read across the app, plus a check of whether a saved resource version is still
 * current.
 */
package app.editor.prefs;

import android.content.SharedPreferences;

/**
 * The SDK's preferences, where the editor configurations are stored. Null until the SDK is
 * initialised.
 */
public class AppPreferencesHolder {
    public static SharedPreferences preferences;
    /** The preview's width/height ratio where no project sets one (a square). */
    public static float defaultAspectRatio = 1f;

    /** Whether a resource saved at savedVersion is still current against newVersion (version times, numeric). */
    public static boolean isUpToDate(String savedVersion, String newVersion) {
        try {
            // Numeric versions compare by value, e.g. saved 20 against new 15 is current. If
            // either string is not a number, only an exact match counts, so v2 against v3 is not
            // current.
            return Long.parseLong(savedVersion) >= Long.parseLong(newVersion);
        } catch (NumberFormatException e) {
            return savedVersion.equals(newVersion);
        }
    }
}
