/*
 * Turns a query description into a list of media rows. A factory method builds an ImageListParam,
 * the caller may set its bucket id, and makeImageList runs one MediaStore query and wraps the
 * cursor in a CursorImageList. That list builds Image or Video objects from the cursor only when
 * asked, reading columns by position, so the projection order in makeImageList and the indices in
 * CursorImageList must match.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Lists the device's photos or videos from MediaStore through a ContentResolver, newest first,
 * optionally only one bucket (folder).
 */
public class ImageManager {

    /** What to list: photos or videos, of one bucket (mBucketId) or all. */
    public static class ImageListParam {
        /**
         * Set by the caller after a factory call and before makeImageList; null or empty lists
         * every bucket, and any other value is bound as the query argument.
         */
        public String mBucketId;
        final boolean video;
        /**
         * When false, makeImageList never touches the resolver and the list reports 0 rows.
         */
        final boolean storageAvailable;
        /**
         * Only gates getBucketIds and getDCIMBucketIds; when false both return an empty map,
         * although the bucket columns are still queried.
         */
        final boolean withBuckets;

        ImageListParam(boolean video, boolean storageAvailable, boolean withBuckets) {
            this.video = video;
            this.storageAvailable = storageAvailable;
            this.withBuckets = withBuckets;
        }
    }

    /** All photos; an empty list when storage is not available. */
    public static ImageListParam allPhotos(boolean storageAvailable) {
        return allPhotos(storageAvailable, false);
    }

    /** All photos; withBuckets makes the list gather its bucket ids. */
    public static ImageListParam allPhotos(boolean storageAvailable, boolean withBuckets) {
        return new ImageListParam(false, storageAvailable, withBuckets);
    }

    /** All videos; withBuckets makes the list gather its bucket ids. */
    public static ImageListParam allVideos(boolean storageAvailable, boolean withBuckets) {
        return new ImageListParam(true, storageAvailable, withBuckets);
    }

    /** Runs the query; never null (no storage or no provider gives an empty list). */
    public static IImageList makeImageList(ContentResolver resolver, ImageListParam param) {
        Cursor cursor = null;
        if (param.storageAvailable) {
            Uri uri = param.video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Column order is a contract with CursorImageList: 0 id, 1 path, 2 date taken, 3
            // bucket id, 4 bucket name, and 5 duration for videos only.
            String[] projection = param.video
                    ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DATE_TAKEN,
                    MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            String selection = TextUtils.isEmpty(param.mBucketId) ? null : MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
            String[] args = selection == null ? null : new String[]{param.mBucketId};
            // Newest first; rows with the same date taken fall back to the higher id first, so the
            // order is fully determined.
            cursor = resolver.query(uri, projection, selection, args,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC, " + MediaStore.MediaColumns._ID + " DESC");
        }
        // The cursor is null when storage is unavailable or when query itself returns null; the
        // list treats a null cursor as empty instead of failing.
        return new CursorImageList(cursor, param.video, param.withBuckets);
    }

    /** A photo row. */
    public static class Image implements IImage {
        final long id;
        final String path;
        final long dateTaken;

        public Image(long id, String path, long dateTaken) {
            this.id = id;
            this.path = path;
            this.dateTaken = dateTaken;
        }

        public long getId() {
            return id;
        }

        public String getDataPath() {
            return path;
        }

        public long getDateTaken() {
            return dateTaken;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }
    }

    /** A video row. */
    static class Video extends Image implements IVideo {
        final long duration;

        Video(long id, String path, long dateTaken, long duration) {
            super(id, path, dateTaken);
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }
    }

    /** Rows read from the cursor on demand (columns in makeImageList's projection order). */
    static class CursorImageList implements IImageList {
        /**
         * Not final because close sets it to null; afterwards getCount is 0 and getImageAt returns
         * null.
         */
        private Cursor cursor;
        private final boolean video;
        private final boolean withBuckets;

        CursorImageList(Cursor cursor, boolean video, boolean withBuckets) {
            this.cursor = cursor;
            this.video = video;
            this.withBuckets = withBuckets;
        }

        /**
         * Methods touching the cursor share the list's lock because moving to a row and reading
         * its columns are separate steps that another thread could interleave.
         */
        public synchronized int getCount() {
            return cursor == null ? 0 : cursor.getCount();
        }

        public synchronized IImage getImageAt(int index) {
            // moveToPosition fails for any index outside 0 to count minus 1, negative included, so
            // those give null rather than an exception.
            if (cursor == null || !cursor.moveToPosition(index)) {
                return null;
            }
            return video ? new Video(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(5))
                    : new Image(cursor.getLong(0), cursor.getString(1), cursor.getLong(2));
        }

        public HashMap<String, String> getBucketIds() {
            return buckets(false);
        }

        public HashMap<String, String> getDCIMBucketIds() {
            return buckets(true);
        }

        private synchronized HashMap<String, String> buckets(boolean dcimOnly) {
            HashMap<String, String> map = new HashMap<>();
            if (cursor == null || !withBuckets) {
                return map;
            }
            String dcim = "/" + Environment.DIRECTORY_DCIM + "/";
            // Visits every row once, stopping when moveToPosition fails; the cursor is left past
            // the end, which getImageAt does not mind since it always repositions.
            for (int i = 0; cursor.moveToPosition(i); i++) {
                String path = cursor.getString(1);
                // Many rows share a bucket, and put keeps one entry per bucket id. For example
                // "/storage/emulated/0/DCIM/Camera/a.jpg" contains "/DCIM/" and is kept.
                if (!dcimOnly || (path != null && path.contains(dcim))) {
                    map.put(cursor.getString(3), cursor.getString(4));
                }
            }
            return map;
        }

        public synchronized void close() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }
}
