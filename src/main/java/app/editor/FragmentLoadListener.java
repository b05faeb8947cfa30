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
        // N is cleared even when aeFragmentInfo is null. In that case the adapter is not
        // refreshed, and only j(false) runs.
        activity.N.clear();
        if (aeFragmentInfo != null) {
            if (!activity.G) {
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
                            if (activity.J.size() < videoIndex) {
                                if (picIndex >= activity.I.size()) {
                                    continue;
                                }
                                activity.J.add(activity.I.remove(picIndex));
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
            activity.M = aeFragmentInfo;
            activity.D.a(false, aeFragmentInfo);
            int medias = AEPreviewActivity.r0(activity, 0, 0, 
                    activity.I, activity.J, aeFragmentInfo);
            activity.D.D = medias;

            int pages = (int) Math.ceil(activity.I.size() / ((float) medias + 0.0f)) - 1;
            if (activity.G && pages > 0) {
                for (int i = 0; i < pages; i++) {
                    AEFragmentInfo clone = aeFragmentInfo.clone();
                    AEPreviewActivity.r0(activity, medias * (i + 1), 0, activity.I, activity.J, clone);
                    activity.L.add(clone);
                }
            }
            // The adapter's list is replaced with N and the adapter is notified through notifyDataSetChanged().
            ClipAdapter adapter = activity.T;
            List<ClipItem> items = activity.N;
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // Runs on every completion, including a null aeFragmentInfo.
        activity.j(false);
    }

    @Override
    public void onLoadFailed(int i, String s) {
        activity.k0();
    }
}
