/*
 * An unchanging holder passed from ImageLoader to its LoadListener.
 */
package app.editor.util.image;

import android.graphics.Bitmap;

/** What an image load gave: the bitmap, or null when it failed. */
public class LoadResult {
    public final Bitmap bitmap;

    public LoadResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
