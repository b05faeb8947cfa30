/*
 * Background scan that finds the video buckets holding at least one usable clip. For each bucket
 * id in the fragment's current image list, it reuses the shared query parameters with that id and
 * replaces fragment.imageList with that bucket's list. It then counts qualifying videos and
 * records the key in fragment.bucketKeys and the name in a local list. The names go to the
 * fragment's UI handler as message 11, which fills the bucket popup and shows it.
 */
package app.editor2;

import android.text.TextUtils;

import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BucketScanTask implements Runnable
{
    public final VideoSelectFragment fragment;
    public final ImageManager.ImageListParam param;

    public BucketScanTask(VideoSelectFragment fragment, ImageManager.ImageListParam param)
    {
        this.fragment = fragment;
        this.param = param;
    }

    @Override
    public void run()
    {
        List<String> bucketNames = new ArrayList<>();

        IImageList imageList = fragment.imageList;
        // The map comes from the list captured above, because fragment.imageList is overwritten
        // once per bucket inside the loop.
        HashMap<String, String> tempBuckets = imageList.getBucketIds();
        for (Map.Entry<String, String> entry : tempBuckets.entrySet())
        {
            String key = entry.getKey();
            if (key != null)
            {
                // The same param object is mutated for each bucket, so the caller's params end up
                // holding the last bucket id.
                param.mBucketId = key;
                fragment.imageList = ImageManager.makeImageList(
                        fragment.getActivity().getContentResolver(), param);
                if (fragment.imageList != null)
                {
                    // Count the usable videos in this bucket
                    int size = 0;
                    IVideo imageObj;
                    for (int i = 0; i < fragment.imageList.getCount(); i++)
                    {
                        imageObj = (IVideo) fragment.imageList.getImageAt(i);
                        if (imageObj == null)
                        {
                            continue;
                        }

                        if (TextUtils.isEmpty(imageObj.getDataPath()))
                        {
                            continue;
                        }

                        if (imageObj.getId() <= 0)
                        {
                            continue;
                        }
                        // These are the same null, path, id and minimum duration checks that
                        // loadVideos uses. A clip counts only if its file also exists on disk.
                        if (imageObj.getDuration() < 1500)
                        {
                            continue;
                        }
                        if (FileUtils.isExist(imageObj.getDataPath()))
                        {
                            size++;
                        }
                    }

                    // The key and the name are added together, so bucketKeys and the posted names
                    // share indexes. The click handler clears bucketKeys before starting this
                    // task, so index 0 is the first qualifying bucket.
                    if (size >= 1)
                    {
                        fragment.bucketKeys.add(key);
                        bucketNames.add(tempBuckets.get(key));
                    }
                }
            }
        }
        // This is sent even when no bucket qualifies, and the handler then shows an empty popup.
        fragment.uiHandler.obtainMessage(11, bucketNames).sendToTarget();
    }
}
