/*
 * Stateless helpers: one turns seconds into rounded milliseconds, the other computes a centred
 * crop and writes it into a Rect the caller owns, so neither allocates.
 */
package com.alvaza.utils;

import android.graphics.Rect;

/**
 * Small unit and geometry helpers of the SDK.
 */
public class MiscUtils {

    /** Seconds to whole milliseconds, rounded. */
    public static int s2ms(float seconds) {
        return Math.round(seconds * 1000);
    }

    /**
     * Sets out to the largest rect of the given width/height ratio centred in a width x height
     * source (the whole source when the ratio is 0 or less).
     */
    public static void fixClipRect(float aspectRatio, int width, int height, Rect out) {
        if (aspectRatio <= 0 || width <= 0 || height <= 0) {
            out.set(0, 0, Math.max(width, 0), Math.max(height, 0));
        } else if (width > height * aspectRatio) {
            int w = Math.round(height * aspectRatio);
            int left = (width - w) / 2;
            out.set(left, 0, left + w, height);
        } else {
            int h = Math.round(width / aspectRatio);
            int top = (height - h) / 2;
            out.set(0, top, width, top + h);
        }
    }
}
