package app.editor;

import android.view.View;

import com.dordavia.VideoEditActivity;

public class VideoEditPlayClickListener implements View.OnClickListener {
    public final VideoEditActivity activity;

    public VideoEditPlayClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoEditActivity activity = this.activity;
        if (!activity.playbackEnded) {
            activity.togglePlay();
        } else {
            float currentTime = activity.playState.currentTime;
            // Dialog 2 opens only when the position lies strictly between 0 and the duration. At
            // 0, or at or past the end, playFromStart runs.
            if (currentTime != 0.0F && !(currentTime >= activity.virtualVideo.getDuration())) {
                activity.onCreateDialog(2);
            } else {
                activity.playFromStart();
            }
        }
    }
}
