/*
 * Copies the edit screen container's current width and height into the shared MediaConstants
 * fields, where the video area size can be read.
 */
package app.editor;

import com.dordavia.VideoEditActivity;

import app.editor.util.MediaConstants;

/**
 * VideoEditActivity 视频尺寸更新器
 */
public class VideoEditSizeUpdater implements Runnable {
    public final VideoEditActivity activity;
    
    public VideoEditSizeUpdater(VideoEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Views report zero size before layout, so this must run after the container has been laid
        // out.
        double width = activity.containerView.getWidth();
        double height = activity.containerView.getHeight();
        MediaConstants.videoWidth = width;
        MediaConstants.videoHeight = height;
    }
}
