/*
 * Creates on first use a holder for the single activity waiting for the music picker's result.
 */
package app.editor.data;

import android.app.Activity;

/** Remembers the activity waiting for the music picker's result. */
public class Registry {
    private static Registry instance;
    /** The activity registered last; null before any registration. */
    public Activity activity;

    public static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    public void register(Activity activity) {
        // Overwrites any earlier registration; the activity stays strongly referenced until
        // another one replaces it.
        this.activity = activity;
    }
}
