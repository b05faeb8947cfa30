/*
 * The copy constructor shares the Bitmap, so recycle on either copy frees the picture both use.
 * recycle then nulls the field, so a second call on the same object does nothing.
 */
package app.editor.model;

import android.graphics.Bitmap;

/** A picture shown over the video from start to end (ms). */
public class Overlay {
    public int start;
    public int end;
    public Bitmap bitmap;

    public Overlay(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Overlay(Overlay other) {
        start = other.start;
        end = other.end;
        bitmap = other.bitmap;
    }

    /** Frees the picture. */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
