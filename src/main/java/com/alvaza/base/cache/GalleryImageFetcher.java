/*
 * Fills ImageViews with centre-cropped width-by-height thumbnails of photos or video frames,
 * trying the ImageCache first and otherwise decoding on a ThreadPoolUtils thread. loadImage
 * records the newest key for each view in pending, and both the worker and its main-thread post
 * compare against it, so a view reused for another item never receives an older bitmap.
 * setPauseWork holds workers on pauseLock until released, and setExitTasksEarly makes waiting or
 * queued workers return. Results are cached only after addImageCache has been called.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads gallery thumbnails (width x height, centre-cropped) into ImageViews on a pool thread,
 * through an ImageCache: from a photo's file, or from a frame of a video.
 */
public class GalleryImageFetcher {

    private final int width;
    private final int height;
    private Bitmap loadingImage;
    private ImageCache imageCache;
    private boolean pauseWork;
    /**
     * Volatile because the worker also reads it outside pauseLock, in the check after its wait
     * loop.
     */
    private volatile boolean exitTasksEarly;
    private final Object pauseLock = new Object();
    /**
     * Holds the key each view should show last. Weak keys let discarded views drop out, and every
     * access locks the map because pool threads read it.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GalleryImageFetcher(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Shown while a thumbnail loads (null shows nothing). */
    public void setLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
        imageCache = new ImageCache(params);
    }

    /** While paused (e.g. during a fling) loads wait before decoding. */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes every worker waiting in loadImage, and each one checks pauseWork again
                // before going on.
                pauseLock.notifyAll();
            }
        }
    }

    /** While set, queued loads end without decoding. */
    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        // Unpausing also wakes paused workers, so they see exitTasksEarly and return instead of
        // waiting on.
        setPauseWork(false);
    }

    public void flushCache() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }

    /** Flushes the cache and frees its memory. */
    public void cleanUpCache() {
        if (imageCache != null) {
            imageCache.close();
        }
    }

    /** Shows the item's thumbnail in view, at once when cached, otherwise when loaded. */
    public void loadImage(final IImage image, final ImageView view) {
        // A video at /a.mp4 with a 100x100 fetcher gets the key "video:/a.mp4:100x100". Because
        // the size is part of the key, fetchers of different sizes never share an entry.
        final String key = (image instanceof IVideo ? "video:" : "image:") + image.getDataPath() + ":" + width + "x" + height;
        Bitmap cached = imageCache == null ? null : imageCache.getBitmap(key);
        synchronized (pending) {
            // This is recorded even on a cache hit, so an earlier load still running for this view
            // finds a different key and leaves the view alone.
            pending.put(view, key);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // The previous item's picture is replaced at once; a null loadingImage leaves the view
        // empty.
        view.setImageBitmap(loadingImage);
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (pauseWork && !exitTasksEarly) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                // Decoding is skipped when the view has since been given another item.
                if (exitTasksEarly || !key.equals(pendingKey(view))) {
                    return;
                }
                final Bitmap bitmap = decode(image);
                if (bitmap == null) {
                    return;
                }
                if (imageCache != null) {
                    imageCache.addBitmapToCache(key, bitmap);
                }
                // Views are changed only on the main thread. The key is checked again there
                // because the view may have been reused while decoding ran.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(pendingKey(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private String pendingKey(ImageView view) {
        synchronized (pending) {
            return pending.get(view);
        }
    }

    private Bitmap decode(IImage image) {
        Bitmap source;
        if (image instanceof IVideo) {
            source = ThumbnailUtils.createVideoThumbnail(image.getDataPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getDataPath(), options);
            int sample = 1;
            // The sample doubles while half the current size still covers the target. For a
            // 4000x3000 photo and a 200x200 target, the steps are 1, 2, 4, 8; 16 would leave 187
            // rows, so the sample is 8 (500x375).
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            source = BitmapFactory.decodeFile(image.getDataPath(), options);
        }
        // extractThumbnail scales and centre-crops to exactly width x height, and
        // OPTIONS_RECYCLE_INPUT recycles the larger source.
        return source == null ? null : ThumbnailUtils.extractThumbnail(source, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
