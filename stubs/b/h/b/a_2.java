// Stand-in for b.h.b.a_2, the obfuscated androidx.core.app.ActivityCompat (not served here).
package b.h.b;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {

    /** requestPermissions. */
    public static void d(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
