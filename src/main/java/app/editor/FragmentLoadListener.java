/*
 * Takes the result of loading an AE fragment and builds the preview activity's clip state from it.
 * On success it can move pictures into the video list so that each replaceable video-or-picture
 * layer has a source. It then stores the info on the activity and its template and fills clips for
 * the first page. When pictures repeat, it also fills a clone of the info for each extra page.
 * Finally it copies clipItems into the clip adapter. onLoadComplete always ends with
 * onClipsReady(false), and a failed load only calls loadFailed.
 */
package app.editor;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.utils.AEFragmentUtils;
import com.dordavia.AEPreviewActivity;

import java.util.List;

import app.download.sticker.ClipAdapter;
import app.editor.model.ClipItem;

/**
 * Fragment load listener for AEFragment.
 */
public class FragmentLoadListener implements AEFragmentUtils.AEFragmentListener {
    public final AEPreviewActivity activity;

    public FragmentLoadListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
        // clipItems is cleared even when aeFragmentInfo is null. In that case the adapter is not
        // refreshed, and only onClipsReady(false) runs.
        activity.clipItems.clear();
        if (aeFragmentInfo != null) {
            if (!activity.picRepeat) {
                // videoIndex counts video-or-picture layers seen so far, and picIndex is the index
                // of the next picture to take. Example: with one video, pictures [a, b] and layers
                // Pic, VideoOrPic, VideoOrPic, the third layer moves b into videos.
                int videoIndex = 0;
                int picIndex = 0;
                List<AEFragmentInfo.LayerInfo> list = aeFragmentInfo.getLayers();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    AEFragmentInfo.LayerInfo layerInfo = list.get(i);
                    if (layerInfo.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                        String name = layerInfo.getName();
                        if (name.startsWith("ReplaceableVideoOrPic")) {
                            videoIndex++;
                            // Pictures are moved only while there are fewer videos than such
                            // layers. If no picture remains at picIndex, the layer is skipped.
                            if (activity.videos.size() < videoIndex) {
                                if (picIndex >= activity.pictures.size()) {
                                    continue;
                                }
                                activity.videos.add(activity.pictures.remove(picIndex));
                            }
                        } else if (name.startsWith("ReplaceablePic")) {
                            picIndex++;
                        } else if (name.startsWith("ReplaceableText")) {
                            // do nothing
                        } else {
                            picIndex++;
                        }
                    }
                }
            }
            activity.templateInfo = aeFragmentInfo;
            activity.aeTemplate.setInfo(false, aeFragmentInfo);
            int medias = AEPreviewActivity.fillClips(activity, 0, 0, 
                    activity.pictures, activity.videos, aeFragmentInfo);
            activity.aeTemplate.mediaPerPage = medias;

            // Counts pages beyond the first. Example: 10 pictures at 4 media per page gives
            // ceil(2.5) - 1 = 2.
            int pages = (int) Math.ceil(activity.pictures.size() / ((float) medias + 0.0f)) - 1;
            if (activity.picRepeat && pages > 0) {
                // Each clone is filled from picture offset medias * (i + 1), so at 4 per page the
                // two clones start at 4 and 8.
                for (int i = 0; i < pages; i++) {
                    AEFragmentInfo clone = aeFragmentInfo.clone();
                    AEPreviewActivity.fillClips(activity, medias * (i + 1), 0, activity.pictures, activity.videos, clone);
                    activity.extraPages.add(clone);
                }
            }
            // The adapter's list is replaced with clipItems and the adapter is notified through notifyDataSetChanged().
            ClipAdapter adapter = activity.clipAdapter;
            List<ClipItem> items = activity.clipItems;
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        activity.onClipsReady(false);
    }

    @Override
    public void onLoadFailed(int i, String s) {
        activity.loadFailed();
    }
}
