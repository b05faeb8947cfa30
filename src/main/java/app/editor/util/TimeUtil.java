/*
 * Converts between float seconds and int milliseconds for the player and seek bars; every alias
 * ends in toMillis or toSeconds, so they all round and divide the same way. It also shows short
 * toasts and holds shared builders: builder and formatBuilder are one object, sharedBuilder a
 * second.
 */
package app.editor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Seconds/milliseconds conversion for the editor, and its short toast.
 */
public class TimeUtil {
    /** A builder shared for formatting times on the main thread. */
    public static final StringBuilder formatBuilder = new StringBuilder();
    /** Same builder as formatBuilder. */
    public static final StringBuilder builder = formatBuilder;

    /** Seconds to ms, rounded. */
    public static int toMillis(float seconds) {
        // Rounds to the nearest millisecond: 2.5 s gives 2500, 0.0016 s gives 1.6 and so 2.
        // Math.round(float) clamps results past the int range to its limits.
        return Math.round(seconds * 1000f);
    }

    /** Same as toMillis. */
    public static int s2ms(float seconds) {
        return toMillis(seconds);
    }

    /** Same as toMillis. */
    public static int toMs(float seconds) {
        return toMillis(seconds);
    }

    /** Same as toSeconds. */
    public static float ms2s(int ms) {
        return toSeconds(ms);
    }

    /** Same as toMillis. */
    public static int secondsToMs(float seconds) {
        return toMillis(seconds);
    }

    /** A player time in seconds as a seek bar progress (ms). */
    public static int millisToProgress(float seconds) {
        return toMillis(seconds);
    }

    /** A seek bar progress (ms) as a player time in seconds (same as toSeconds). */
    public static float progressToMillis(int progress) {
        return toSeconds(progress);
    }

    /** Ms to seconds. */
    public static float toSeconds(int ms) {
        // Float division keeps the fraction: 1500 ms gives 1.5 s.
        return ms / 1000f;
    }

    /**
     * Shows message for the short toast duration; Toast needs a looper thread, normally the main
     * one.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Toasts the string resource resId. */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** A scratch builder shared on the main thread. */
    public static StringBuilder sharedBuilder = new StringBuilder();
}
