/*
 * Turns a subclass's view into a PNG file, which then serves as the watermark picture at
 * getPath().
 */
package com.alvaza.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A watermark drawn from a view: build() renders getView() to a PNG at the watermark's path.
 */
public abstract class WatermarkBuilder extends Watermark {

    /**
     * The view to draw; it is measured at its own size.
     */
    public abstract View getView();

    /**
     * Lays out getView() at its wanted size and writes it as a PNG to getPath().
     *
     * @return false when the view has no size or the file cannot be written
     */
    public boolean build() {
        View view = getView();
        // UNSPECIFIED with a size of 0 lets the view report its own wanted width and height, with
        // no limit from a parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Layout must run before draw, or the view and its children draw at zero size.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(getPath())) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs after compress returns or fails, so the pixels are freed in every case once the
            // bitmap exists.
            bitmap.recycle();
        }
    }
}
