/*
 * Static helpers for the font panel: a typeface cache keyed by file path, a lookup that finds the
 * stored font matching a listed one by code, and a density check.
 */
package app.editor.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;

import app.editor.model.FontItem;

/** Font helpers: loaded typefaces by file, the stored entry of a listed font, screen density. */
public class FontUtils {
    /** Typefaces already loaded, by font file path. */
    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /** The stored font with item's name (code), or null. */
    public static FontItem findFont(ArrayList<FontItem> local, FontItem item) {
        // A null local list, or no match, gives null; stored fonts without a code never match.
        if (local != null) {
            for (FontItem font : local) {
                if (font.code != null && font.code.equals(item.code)) {
                    return font;
                }
            }
        }
        return null;
    }

    /** Whether the screen is dense enough (xxhdpi and up) for the @3x icons. */
    public static boolean isHighDensity(Context context) {
        // A density of 3.0 or more counts, so a screen at 2.75 returns false.
        return context.getResources().getDisplayMetrics().density >= 3f;
    }
}
