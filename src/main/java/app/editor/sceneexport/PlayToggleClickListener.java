package app.editor.sceneexport;

import android.view.View;

import com.dordavia.demo.VideoEditAloneActivity;

public class PlayToggleClickListener implements View.OnClickListener {
    public final VideoEditAloneActivity activity;

    public PlayToggleClickListener(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls pausePreview() when isPreviewPlaying() is true and startPreview() otherwise, so each click switches between the two.
        if (activity.isPreviewPlaying()) {
            activity.pausePreview();
        } else {
            activity.startPreview();
        }
    }
}
