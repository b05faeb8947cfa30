/*
 * Rebuilds the fragment's three parallel folder lists on a background thread, then signals the UI
 * handler with message 11. A first query over all photos yields only the bucket map and is closed
 * at once. Each bucket is then queried on its own, and its first image becomes the row thumbnail.
 * Folder order follows HashMap iteration, which is unspecified.
 */
package app.editor2;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;

import java.util.HashMap;
import java.util.Map;

import app.editor.util.StorageUtils;

/**
 * Runs on a pool thread: lists the photo buckets into the fragment's folder lists, one entry each
 * at the same position (folderNames: bucket id; folderIds: bucket name, the row text; folderTitles:
 * the bucket's newest photo, the row thumbnail), then posts message 11. The photo counterpart of
 * BucketScanTask.
 */
public class FolderScanTask implements Runnable {
    public final PhotoPickerFragment fragment;

    public FolderScanTask(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Without an attached activity there is no content resolver, so nothing is cleared and no
        // message is sent.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.folderNames.clear();
        fragment.folderIds.clear();
        fragment.folderTitles.clear();
        boolean storage = StorageUtils.hasStorage(false);
        IImageList all = ImageManager.makeImageList(fragment.getActivity().getContentResolver(),
                ImageManager.allPhotos(storage, true));
        HashMap<String, String> buckets = all.getBucketIds();
        all.close();
        for (Map.Entry<String, String> entry : buckets.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            ImageManager.ImageListParam param = ImageManager.allPhotos(storage);
            param.mBucketId = entry.getKey();
            IImageList list = ImageManager.makeImageList(fragment.getActivity().getContentResolver(), param);
            IImage first = list.getCount() > 0 ? list.getImageAt(0) : null;
            list.close();
            // A bucket whose query returns no image adds nothing, so the three lists always grow
            // together and stay index-aligned.
            if (first != null) {
                fragment.folderNames.add(entry.getKey());
                fragment.folderIds.add(entry.getValue());
                fragment.folderTitles.add(first.getDataPath());
            }
        }
        fragment.uiHandler.sendEmptyMessage(11);
    }
}
