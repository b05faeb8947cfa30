// Stand-in for androidx.core.app.ActivityCompat (not served here): calls Activity's own API.
package androidx.core.app;

import android.app.Activity;

/** Permission request helper. */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
