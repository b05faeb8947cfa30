// Stand-in for androidx.core.content.res.ResourcesCompat (not served here): calls Resources' own API.
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

/** Resource helpers. */
public class ResourcesCompat {

    /** The typeface of a font resource. */
    public static Typeface getFont(Context context, int fontRes) {
        return context.getResources().getFont(fontRes);
    }
}
