/*
 * Keeps bitmaps by string key in an LruCache bounded by total bytes, plus an unwritten map of
 * entries that are not yet on disk. getBitmap looks in memory, then in unwritten, then in the disk
 * folder, and puts a disk hit back into memory. flush compresses each unwritten entry into the
 * folder and empties the map; close flushes and then evicts memory. Every public method is
 * synchronized on the instance, so pool threads and the UI thread can share one cache.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A two-level bitmap cache: an LRU memory cache, and a folder of image files that new entries
 * are written to on flush.
 */
public class ImageCache {

    /** Where and how a cache keeps its bitmaps. */
    public static class ImageCacheParams {
        public File diskCacheDir;
        /**
         * Measured in bytes, since sizeOf counts each bitmap's getByteCount.
         */
        public int memCacheSize = 5 * 1024 * 1024;
        public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        public int quality = 70;

        /** A disk cache in the app's cache folder under uniqueName. */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /** The memory cache's size as a fraction of the VM's maximum memory. */
        public void setMemCacheSizePercent(float percent) {
            // For example, 0.1f with a 268,435,456-byte heap limit gives 26,843,546 bytes.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
        }

        /** The file format of the disk cache. */
        public void setFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }
    }

    private final ImageCacheParams params;
    private final LruCache<String, Bitmap> memory;
    /**
     * Insertion-ordered, so flush writes files in the order the entries were added. It also keeps
     * entries the LRU evicted before a flush, and getBitmap still finds them.
     */
    private final Map<String, Bitmap> unwritten = new LinkedHashMap<>();

    public ImageCache(ImageCacheParams params) {
        this.params = params;
        memory = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting bytes makes the LRU limit a byte budget, so a single bitmap larger than
                // the whole budget is not kept in memory.
                return value.getByteCount();
            }
        };
    }

    /** Keeps the bitmap in memory; it reaches the disk on the next flush. */
    public synchronized void addBitmapToCache(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
        unwritten.put(key, bitmap);
    }

    /** From memory, or decoded from the disk cache, or null. */
    public synchronized Bitmap getBitmap(String key) {
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            bitmap = unwritten.get(key);
        }
        if (bitmap == null) {
            File file = fileOf(key);
            // The decoded disk copy goes back into memory, so the next lookup skips the file.
            if (file.exists() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
                memory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** Writes the entries added since the last flush to the disk cache. */
    public synchronized void flush() {
        params.diskCacheDir.mkdirs();
        for (Map.Entry<String, Bitmap> entry : unwritten.entrySet()) {
            // A recycled bitmap can no longer be compressed, so its entry is dropped without a
            // file.
            if (entry.getValue().isRecycled()) {
                continue;
            }
            try (OutputStream out = new FileOutputStream(fileOf(entry.getKey()))) {
                entry.getValue().compress(params.format, params.quality, out);
            } catch (IOException e) {
                // A failed write is not retried, because the entry is cleared with the rest below.
                e.printStackTrace();
            }
        }
        unwritten.clear();
    }

    /** Flushes, then empties the memory cache; the disk cache stays. */
    public synchronized void close() {
        flush();
        memory.evictAll();
    }

    private File fileOf(String key) {
        // Files are named by the key's hash in hex plus the key's length: a 20-character key with
        // hash 0x1f gives "1f_20". Two keys with equal hash and length map to the same file.
        return new File(params.diskCacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }
}
