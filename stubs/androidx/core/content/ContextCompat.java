// Stand-in for androidx.core.content.ContextCompat (not served here): calls Context's own API.
package androidx.core.content;

import android.content.Context;

/** Context helpers (obfuscated twin: b.h.c.a_2). */
public class ContextCompat {

    /** The color of a color resource in the context's theme. */
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
