/*
 * Exposes the parent's typefaceCache map as cache, so clearing either name clears the same map;
 * the alias is captured once, when the class is initialised.
 */
package app.editor.cache;

import android.graphics.Typeface;

import java.util.Map;

/** The typeface cache under the name the timeline model clears it by (one cache with the font helper's). */
public class FontUtils extends app.editor.font.FontUtils {
    public static Map<String, Typeface> cache = typefaceCache;
}
