/*
 * Supplies the video content for export by adding the activity's prepared scene to the
 * VirtualVideo once it is ready.
 */
package app.editor;

import com.alvaza.VirtualVideo;
import com.dordavia.ImageDurationActivity;

/**
 * ImageDurationActivity 场景添加回调
 */
public class ImageDurationSceneAdder implements VideoExporter.VideoCallback {
    public final ImageDurationActivity activity;
    
    public ImageDurationSceneAdder(ImageDurationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVideoReady(VirtualVideo video) {
        video.addScene(activity.scene);
    }
}
