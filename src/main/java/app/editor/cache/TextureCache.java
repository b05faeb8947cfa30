/*
 * Keeps a process-wide map from path to decoded bitmap, with one eager instance.
 */
package app.editor.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

/** Decoded pictures (sticker frames) by path; clear frees them. */
public class TextureCache {
    private static final TextureCache INSTANCE = new TextureCache();
    public final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public static TextureCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        for (Bitmap b : bitmaps.values()) {
            // Each bitmap is recycled before the map is emptied, so nothing may still be drawing
            // one when clear runs; a null value in the map would throw here.
            b.recycle();
        }
        bitmaps.clear();
    }
}
