/*
 * Does its media-store queries on whatever thread runs it. It first queries all items of the
 * chosen kind only to collect bucket ids and names, then queries each bucket separately and keeps
 * its valid items, dropping buckets that end up empty. The result is posted to the main looper.
 * There the loader's loading flag is cleared, and the callback gets the folders unless canceled
 * was set in the meantime.
 */
package app.editor.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.editor.media.MediaFolder;
import app.editor.model.MediaEntry;

/**
 * One load of the media store (videos, or photos), grouped by bucket (device folder), each newest
 * first; the folders reach the callback on the main thread unless the loader was canceled.
 */
public class LoadTask implements Runnable {
    public final MediaLoader loader;
    public final boolean video;
    public final MediaModel.ResultCallback callback;

    public LoadTask(MediaLoader loader, boolean video, MediaModel.ResultCallback callback) {
        this.loader = loader;
        this.video = video;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaFolder> folders = new ArrayList<>();
        IImageList all = ImageManager.makeImageList(loader.context.getContentResolver(), param(null));
        Map<String, String> buckets = all.getBucketIds();
        // The first list is closed as soon as the bucket map is read, before the per-bucket
        // queries open their own lists.
        all.close();
        for (Map.Entry<String, String> bucket : buckets.entrySet()) {
            MediaFolder folder = new MediaFolder(bucket.getKey(), bucket.getValue());
            IImageList list = ImageManager.makeImageList(loader.context.getContentResolver(), param(bucket.getKey()));
            for (int i = 0; i < list.getCount(); i++) {
                IImage image = list.getImageAt(i);
                // Null or invalid items are skipped, so a bucket can end up empty and is then left
                // out.
                if (image != null && image.isValid()) {
                    folder.entries.add(new MediaEntry(image));
                }
            }
            list.close();
            if (!folder.entries.isEmpty()) {
                folders.add(folder);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // loading is cleared even when the result is dropped, so a canceled load still marks
            // the loader idle.
            loader.loading = false;
            if (!loader.canceled) {
                callback.onGroupsLoaded(folders);
            }
        });
    }

    private ImageManager.ImageListParam param(String bucketId) {
        // The overall list (bucketId null) and each bucket's list are built from the same kind of
        // query, photos or videos, chosen by video.
        ImageManager.ImageListParam param = video ? ImageManager.allVideos(true, true)
                : ImageManager.allPhotos(true, true);
        param.mBucketId = bucketId;
        return param;
    }
}
