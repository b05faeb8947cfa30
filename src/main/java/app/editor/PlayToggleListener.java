/*
 * Toggles preview playback on tap. When the player reports it is playing, it pauses through the
 * activity. Otherwise it starts playerView and switches the button to the pause icon.
 */
package app.editor;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideoView;
import com.dordavia.AEPreviewActivity;

import app.editor.util.PathUtils;

/**
 * 播放控制
 */
public class PlayToggleListener implements View.OnClickListener {
    public final AEPreviewActivity activity;
    public final VirtualVideoView view;

    public PlayToggleListener(AEPreviewActivity activity, VirtualVideoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of an accepted tap are ignored. playTapBlocked is set here and cleared by the
        // delayed runnable.
        if (!activity.playTapBlocked) {
            activity.playTapBlocked = true;
            // The reset is posted to the view's queue 500 ms later, so a quick double tap toggles
            // only once.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.playTapBlocked = false;
                }
            }, 500L);

            if (view.isPlaying()) {//如果已经在播放
                activity.pausePlayback();
            } else {
                activity.playerView.start();
                activity.playButton.setImageResource(R.drawable.pause_btn);
                // updatePlayButton gets the same button right after the pause icon is set.
                PathUtils.updatePlayButton(activity, activity.playButton);
            }
        }
    }
}
