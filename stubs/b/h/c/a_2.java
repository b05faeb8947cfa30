// Stand-in for b.h.c.a_2, the obfuscated androidx.core.content.ContextCompat (not served here).
package b.h.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {

    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** getColor. */
    public static int b(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
