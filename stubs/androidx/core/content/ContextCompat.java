// Stand-in for androidx.core.content.ContextCompat (not served here): calls Context's own API.
package androidx.core.content;

import android.content.Context;

/** Context helpers. */
public class ContextCompat {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** The color of a color resource in the context's theme. */
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
