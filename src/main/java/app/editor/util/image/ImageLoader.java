/*
 * Loads one image per call on its own new thread. The placeholder is set at once, then the thread
 * waits while the shared engine is paused and decodes the url's stream. It posts the bitmap and a
 * LoadResult back to the main thread, where the view and listener are touched.
 */
package app.editor.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.editor.util.image.listener.LoadListener;

import java.io.InputStream;
import java.net.URL;

/** Loads an image from an http or file url off the main thread into an ImageView. */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Load options: a placeholder resource (0 for none), memory caching, and rounding. */
    public static class ImageOptions {
        public final int placeholder;
        public final boolean cacheInMemory;
        public final boolean round;

        public ImageOptions(int placeholder, boolean cacheInMemory, boolean round) {
            this.placeholder = placeholder;
            this.cacheInMemory = cacheInMemory;
            this.round = round;
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(String uri, ImageView view, ImageOptions opts, LoadListener l) {
        // Placeholder 0 leaves the view's current image in place until the load ends.
        if (opts.placeholder != 0) {
            view.setImageResource(opts.placeholder);
        }
        new Thread(() -> {
            // Waiting here, before any network or file read starts, is what lets a paused list
            // hold back new downloads.
            ImageLoaderManager.getInstance().engine.waitIfPaused();
            Bitmap bitmap = null;
            try (InputStream in = new URL(uri).openStream()) {
                // decodeStream gives null for data it cannot decode, which then goes the same way
                // as a failed read: no image set, a result with a null bitmap.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // the listener gets a result without a bitmap
            }
            // Copied to a final local so the main-thread lambda below can capture it.
            Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) {
                    view.setImageBitmap(result);
                }
                if (l != null) {
                    l.onLoaded(new LoadResult(result));
                }
            });
        }).start();
    }
}
