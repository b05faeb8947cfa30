/*
 * Adds static members to AppSession. The two flags are constants, so their answers never change at
 * run time.
 */
package app.editor;

import android.app.Activity;

/**
 * AppSession under the name some editor screens use: getInstance() gives the same stored
 * configurations.
 */
public class AppConfig extends AppSession {

    /** A video was made from a template and saved at path: it opens in the player screen. */
    public static void onEditResult(Activity activity, String path) {
        // openMedia chooses the launch flags based on the type of context.
        openMedia(activity, path);
    }

    /** This is the full build, so the filter panel lists every group. */
    public static boolean isLite() {
        return false;
    }

    /** The filter panel shows its group tabs. */
    public static boolean hideFilterTypes() {
        return false;
    }
}
