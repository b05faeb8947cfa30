/*
 * Turns millisecond times into clock labels, treating negative times as zero.
 */
package app.editor.util;

import java.util.Locale;

/** Time labels for players and timelines. */
public class TimeFormatter {

    /**
     * ms as "mm:ss", or "hh:mm:ss" when withHours is set or the time reaches an hour; withTenths
     * adds the tenths of a second ("mm:ss.s").
     */
    public static String format(long ms, boolean withHours, boolean withTenths) {
        long total = Math.max(0, ms);
        long seconds = total / 1000;
        String text = withHours || seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        // Tenths are cut, not rounded: 3,723,456 ms gives 3723 s, past an hour, so "01:02:03", and
        // 456 / 100 = 4 makes "01:02:03.4".
        return withTenths ? text + "." + (total % 1000) / 100 : text;
    }

    /** ms as "mm:ss.s". */
    public static String format(int ms) {
        return format(ms, false, true);
    }
}
