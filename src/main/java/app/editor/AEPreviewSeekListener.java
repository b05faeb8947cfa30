/*
 * Lets the user scrub the preview. Playback pauses when a drag starts, each user move seeks the
 * player and updates the time label, and play resumes on release only if it was running before the
 * drag.
 */
package app.editor;

import android.widget.SeekBar;

import com.dordavia.AEPreviewActivity;

import app.editor.utils.TimeUtil;

/**
 * AEPreviewActivity 进度条监听器
 */
public class AEPreviewSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AEPreviewActivity activity;
    /**
     * Set at drag start to whether the player was playing, and read at release to decide whether
     * to resume.
     */
    public boolean wasPlaying;
    
    public AEPreviewSeekListener(AEPreviewActivity activity) {
        this.activity = activity;
        this.wasPlaying = false;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code rather than by the user is ignored, so it does not trigger a
        // seek.
        if (fromUser) {
            activity.player.seekTo(TimeUtil.progressToMillis(progress), 1);
            activity.updateTimeLabel(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if ((wasPlaying = activity.player.isPlaying())) {
            wasPlaying = true;
            activity.player.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (wasPlaying)
            activity.player.start();
    }
}
