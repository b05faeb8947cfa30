/*
 * Makes a clip thumbnail. onBackground renders the media into a bitmap through a one-scene
 * VirtualVideo and saves it as a temp PNG. onEnd then puts the item into clipAdapter at
 * snapshotIndex and calls onClipsReady(true).
 */
package app.editor;

import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.AEPreviewActivity;

import app.editor.model.ClipItem;
import app.editor.util.PathUtils;
import app.media.image.storage.BitmapUtils;

public class SnapshotTask extends ThreadPoolUtils.ThreadPoolRunnable {
    public final AEPreviewActivity activity;
    public final MediaObject media;
    public final ClipItem item;

    public SnapshotTask(AEPreviewActivity activity, MediaObject media, ClipItem item) {
        this.activity = activity;
        this.media = media;
        this.item = item;
    }

    @Override
    public void onBackground() {
        final Bitmap bmp =
                Bitmap.createBitmap(media.getWidth(), media.getHeight(), Bitmap.Config.ARGB_8888);
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene mScene = VirtualVideo.createScene();
        mScene.addMedia(media);
        virtualVideo.addScene(mScene);
        // media is set on item even if the snapshot fails, while thumbnailPath changes only on
        // success.
        item.media = media;
        if (virtualVideo.getSnapshot(activity, 1f, bmp, true)) {
            final String gif = PathUtils.createTempPath("Temp", "png");
            BitmapUtils.saveBitmap(bmp, gif, true);
            item.thumbnailPath = gif;
        }
        // Release and recycle run whether or not the snapshot succeeded.
        virtualVideo.release();
        bmp.recycle();
    }

    @Override
    public void onEnd() {
        activity.clipAdapter.replaceItem(activity.snapshotIndex, item);
        activity.onClipsReady(true);
    }
}
