package app.editor.prefs;

import android.content.SharedPreferences;

/**
 * The SDK's preferences, where the editor configurations are stored. Null until the SDK is
 * initialised.
 */
public class AppPreferencesHolder {
    public static SharedPreferences preferences;
}
