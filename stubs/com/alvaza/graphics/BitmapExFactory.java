// Stands in for the native renderer's picture decoder: android.graphics.BitmapFactory.
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures for the renderer.
 */
public class BitmapExFactory {

    /** The picture at path, or null when it cannot be decoded. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
