package com.ixmenex.videomaker.videoeditor.bibu;

import android.app.Activity;

/** Back on the secondary home screens (search, settings). */
public class BackPressManager {

    /** Leaves the screen the back press came from. */
    public static void handleBack(Activity activity) {
        activity.finish();
    }
}
