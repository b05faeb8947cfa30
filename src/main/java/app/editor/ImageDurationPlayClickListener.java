/*
 * Toggles playback on the image duration screen, calling the activity's pause when the player is
 * playing and its play otherwise.
 */
package app.editor;

import android.view.View;

import com.dordavia.ImageDurationActivity;

/**
 * ImageDurationActivity 播放状态点击监听器
 */
public class ImageDurationPlayClickListener implements View.OnClickListener {
    public final ImageDurationActivity activity;
    
    public ImageDurationPlayClickListener(ImageDurationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.player.isPlaying()) {
            activity.pause();
        } else {
            activity.play();
        }
    }
}
