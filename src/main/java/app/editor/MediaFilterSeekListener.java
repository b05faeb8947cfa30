/*
 * Links a SeekBar to the filter player. A drag start records and pauses playback, each move seeks,
 * and the drag end restores playback.
 */
package app.editor;

import android.widget.SeekBar;

import com.dordavia.MediaFilterActivity;

import app.editor.util.TimeUtil;

/**
 * Scrubs activity.videoView from the seek bar. It pauses during a drag and resumes only if it was playing
 * before.
 */
public class MediaFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaFilterActivity activity;
    /**
     * Set in onStartTrackingTouch and read in onStopTrackingTouch, so it holds the state from the
     * most recent drag start.
     */
    public boolean wasPlaying;

    public MediaFilterSeekListener(MediaFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves seek, so progress set from code doesn't seek; the value is converted
        // with TimeUtil.toSeconds.
        if (fromUser) {
            activity.videoView.seekTo(TimeUtil.toSeconds(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        wasPlaying = activity.videoView.isPlaying();
        if (wasPlaying) {
            activity.videoView.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (wasPlaying) {
            activity.videoView.start();
        }
    }
}
