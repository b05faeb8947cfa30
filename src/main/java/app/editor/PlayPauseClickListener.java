/*
 * A click handler that toggles preview playback. It pauses when the activity reports the preview
 * is playing and starts it otherwise.
 */
package app.editor;

import android.view.View;

import com.dordavia.VideoEditActivity;

public class PlayPauseClickListener implements View.OnClickListener {
    public final VideoEditActivity activity;

    public PlayPauseClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPreviewPlaying()) {
            activity.pausePreview();
        } else {
            activity.startPreview();
        }
    }
}
