// Stands in for the native renderer's drawing surface: an android.graphics.Canvas.
package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * The surface template layers are drawn on.
 */
public class Canvas extends android.graphics.Canvas {

    public Canvas(Bitmap bitmap) {
        super(bitmap);
    }
}
