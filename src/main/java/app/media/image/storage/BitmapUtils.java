/*
 * One static wrapper that passes png, a fixed quality of 90 and the path to the library's
 * saveBitmapToFile.
 */
package app.media.image.storage;

import android.graphics.Bitmap;

import java.io.IOException;

/** Saves bitmaps to files for the app's thumbnails. */
public class BitmapUtils {

    /** Saves bitmap at path as a PNG (png true) or a JPEG of quality 90; a failure is only printed. */
    public static void saveBitmap(Bitmap bitmap, String path, boolean png) {
        try {
            com.alvaza.base.lib.utils.BitmapUtils.saveBitmapToFile(bitmap, png, 90, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
