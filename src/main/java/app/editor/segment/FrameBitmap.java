/*
 * Pairs a cached thumbnail with its clip time and lets the cache release the bitmap.
 */
package app.editor.segment;

import android.graphics.Bitmap;

/**
 * A thumbnail of the clip at time ms, cached by the split strip.
 */
public class FrameBitmap {
    public int time;
    public Bitmap bitmap;

    public FrameBitmap(int time, Bitmap bitmap) {
        this.time = time;
        this.bitmap = bitmap;
    }

    /**
     * Skips bitmaps that are already recycled, then drops the reference, so a second call does
     * nothing and bitmap is null afterwards.
     */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
