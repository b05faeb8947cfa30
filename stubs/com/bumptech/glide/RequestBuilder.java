// Stand-in for com.bumptech.glide.RequestBuilder (Glide, not served here): decodes with BitmapFactory
// (a frame via MediaMetadataRetriever for videos); http(s) images are fetched on a background thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One load: a model (file path, File, Uri, http(s) URL or resource id) into an ImageView.
 * Bitmaps are scaled down by powers of two to at most {@value #MAX_SIDE} px per side.
 */
public class RequestBuilder {
    private static final int MAX_SIDE = 1024;
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    /** The model each view shows last; a late remote result for a reused view is dropped. Main thread only. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private Object model;
    private int placeholderId;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    /** Shows the placeholder (or nothing), then the image: at once if local, later on the main looper if remote. */
    public void into(ImageView view) {
        // Unlike Glide, which loads every model off the main thread and keeps memory and disk
        // caches, a local model here is decoded on the calling thread each time.
        final Object target = model;
        CURRENT.put(view, target);
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        if (target instanceof Integer) {
            view.setImageResource((Integer) target);
            return;
        }
        String text = target instanceof Uri || target instanceof String ? target.toString() : null;
        if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            // Unlike Glide, a later into() on the same view does not cancel this fetch; its result
            // is only dropped in show.
            NETWORK.execute(() -> {
                Bitmap bitmap = fetch(text);
                new Handler(Looper.getMainLooper()).post(() -> show(view, target, bitmap));
            });
        } else if (target != null) {
            show(view, target, decodeLocal(target));
        }
    }

    private static void show(ImageView view, Object target, Bitmap bitmap) {
        if (bitmap != null && CURRENT.get(view) == target) {
            view.setImageBitmap(bitmap);
        }
    }

    private static Bitmap fetch(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = in.readAllBytes();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** A File, a plain path, or a file/content Uri (also as text); videos give a frame. */
    private Bitmap decodeLocal(Object target) {
        String path = null;
        Uri uri = null;
        if (target instanceof File) {
            path = ((File) target).getPath();
        } else if (target instanceof Uri || target.toString().contains(":/")) {
            uri = target instanceof Uri ? (Uri) target : Uri.parse(target.toString());
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                path = uri.getPath();
            }
        } else {
            path = target.toString();
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, uri, options);
            if (options.outWidth > 0) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize(options);
                return decode(path, uri, options);
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (path != null) {
                    retriever.setDataSource(path);
                } else {
                    retriever.setDataSource(context, uri);
                }
                return retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(String path, Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = path != null ? new FileInputStream(path) : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The target ImageView's size is ignored, unlike Glide, which downsamples to it.
     */
    private static int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
