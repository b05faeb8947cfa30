/*
 * Sends a back-button click on the video edit screen to onBackPressed, so it acts like the system
 * back key.
 */
package app.editor;

import android.view.View;

import com.dordavia.VideoEditActivity;

public class VideoEditBackClickListener implements View.OnClickListener {
    public final VideoEditActivity activity;

    public VideoEditBackClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
