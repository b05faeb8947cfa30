package app.editor;

import android.content.Context;

/**
 * Starts the ad services at app start. The ad services here load nothing, so there is nothing to
 * set up.
 */
public class AdInitializer {
    public static AdInitializer INSTANCE;

    public static AdInitializer getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdInitializer();
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
