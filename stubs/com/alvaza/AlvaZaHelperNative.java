// Stands in for the native library libAlvaZaHelper.so (image transform), which this host lacks:
// there is nothing to load, and a transform answers with a blank picture.
package com.alvaza;

import android.graphics.Bitmap;

/**
 * The native side of AlvaZaHelper, unavailable here.
 */
final class AlvaZaHelperNative {

    private AlvaZaHelperNative() {
    }

    /** Would load the library; there is none to load. */
    static void loadLibrary() {
    }

    /**
     * Would draw the src rectangle of bitmap into the quad (dst points). Sets outInfo to the quad's
     * inclusive bounds (left, top, right, bottom) and returns that many transparent ARGB pixels.
     */
    static byte[] apiImageTransform(Bitmap bitmap, float srcX, float srcY, float srcWidth, float srcHeight,
                                    float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                                    float[] outInfo) {
        outInfo[0] = Math.min(Math.min(x1, x2), Math.min(x3, x4));
        outInfo[1] = Math.min(Math.min(y1, y2), Math.min(y3, y4));
        outInfo[2] = Math.max(Math.max(x1, x2), Math.max(x3, x4));
        outInfo[3] = Math.max(Math.max(y1, y2), Math.max(y3, y4));
        int width = (int) (outInfo[2] - outInfo[0] + 1f);
        int height = (int) (outInfo[3] - outInfo[1] + 1f);
        return new byte[width * height * 4];
    }
}
