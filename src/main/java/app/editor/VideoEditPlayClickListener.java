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
        if (!activity.F0) {
            activity.u0();
        } else {
            float currentTime = activity.v0.e;
            // Dialog 2 opens only when the position lies strictly between 0 and the duration. At
            // 0, or at or past the end, z0 runs.
            if (currentTime != 0.0F && !(currentTime >= activity.z0.getDuration())) {
                activity.onCreateDialog(2);
            } else {
                activity.z0();
            }
        }
    }
}
