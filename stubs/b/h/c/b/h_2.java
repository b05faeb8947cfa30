// Stand-in for b.h.c.b.h_2, the obfuscated androidx.core.content.res.ResourcesCompat (not served here).
package b.h.c.b;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public class h_2 extends ResourcesCompat {

    /** getFont. */
    public static Typeface b(Context context, int fontRes) {
        return getFont(context, fontRes);
    }
}
