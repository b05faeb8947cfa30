/*
 * Responds to a tap in the bucket popup list. Row 0 shows all videos by rescanning. Any other row
 * is shifted down by one to index bucketAdapter and bucketKeys, and the video list is rebuilt from
 * that bucket. The popup is dismissed after either branch.
 */
package app.editor2;

import android.view.View;
import android.widget.AdapterView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.gallery.ImageManager;

public class BucketItemClickListener implements AdapterView.OnItemClickListener {
    public final VideoSelectFragment owner;

    public BucketItemClickListener(VideoSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int pos, long arg3) {
        if (pos == 0) {
            owner.bucketNameView
                    .setText(R.string.allvideo);
            owner.scanBuckets(false, false, false);
        } else {
            // Row 0 is the extra "all videos" entry, so row 3 reads bucket name and key at index
            // 2.
            owner.bucketNameView.setText(owner.bucketAdapter
                    .getItem(pos - 1));
            ImageManager.ImageListParam param = ImageManager.allVideos(true, false);
            param.mBucketId = owner.bucketKeys.get(pos - 1);
            owner.imageList = ImageManager
                    .makeImageList(owner.getActivity().getContentResolver(),
                            param);
            owner.loadVideos(true);
        }
        owner.bucketPopup.dismiss();
    }
}
