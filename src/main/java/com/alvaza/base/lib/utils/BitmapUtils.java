/*
 * Wraps Bitmap and Matrix calls for turning images, resizing them and writing them to files.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap rotate, scale and save helpers.
 */
public class BitmapUtils {

    /** A copy of src rotated clockwise by angle degrees. */
    public static Bitmap rorateBmp(Bitmap src, int angle) {
        Matrix matrix = new Matrix();
        // At 90 or 270 the result has src's width and height swapped; other angles give a larger
        // bounding box.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /** src stretched to exactly width x height. */
    public static Bitmap getScaleBitmap(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** src scaled, keeping its aspect ratio, to fit inside width x height. */
    public static Bitmap getZoomBitmap(Bitmap src, int width, int height) {
        // The tighter of the two ratios wins. Example: 400x300 into 200x200 gives min(0.5, 0.667)
        // = 0.5, so 200x150.
        float scale = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
        // max(1, ...) keeps a very thin source from rounding to 0, a size createScaledBitmap
        // rejects.
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    /** Saves bmp as a JPEG of the given quality. */
    public static void saveBitmapToFile(Bitmap bmp, int quality, String path) throws IOException {
        saveBitmapToFile(bmp, false, quality, path);
    }

    /** Saves bmp as a PNG (png true, keeps transparency) or a JPEG of the given quality. */
    public static void saveBitmapToFile(Bitmap bmp, boolean png, int quality, String path) throws IOException {
        File file = new File(path);
        // A bare file name has no parent, so only real folders are created.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores quality, and for JPEG it runs from 0 to 100; the stream is closed even
            // if compress throws.
            bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
