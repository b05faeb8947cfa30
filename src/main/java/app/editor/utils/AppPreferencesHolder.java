package app.editor.utils;

/**
 * The SDK's preferences holder under the name the font and text-image screens use: preferences is
 * the same field as app.editor.prefs.AppPreferencesHolder's.
 */
public class AppPreferencesHolder extends app.editor.prefs.AppPreferencesHolder {
}
