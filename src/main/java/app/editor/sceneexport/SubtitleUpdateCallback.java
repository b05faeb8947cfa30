/*
 * Applies a graffiti caption change to the activity's virtualVideo, then refreshes videoView so
 * the preview redraws it. GraffitiFragment reaches it through captionListener.
 */
package app.editor.sceneexport;

import com.alvaza.models.caption.CaptionLiteObject;
import com.dordavia.demo.VideoEditAloneActivity;

import app.editor2.GraffitiFragment;

public class SubtitleUpdateCallback implements GraffitiFragment.CaptionListener {
    public final VideoEditAloneActivity activity;

    public SubtitleUpdateCallback(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    public void onSubtitleUpdated(CaptionLiteObject obj) {
        activity.virtualVideo.updateSubtitleObject(obj);
        activity.videoView.refresh();
    }
}
