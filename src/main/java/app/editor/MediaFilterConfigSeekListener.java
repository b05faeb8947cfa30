/*
 * Links a SeekBar to the filter config player. Starting a drag records and pauses playback, each
 * move seeks, and ending the drag restores playback.
 */
package app.editor;

import android.widget.SeekBar;

import com.dordavia.MediaFilterConfigActivity;

import app.editor.util.TimeUtil;

/**
 * Scrubs activity.videoView from the seek bar. It pauses while dragging and resumes only if it was playing
 * before.
 */
public class MediaFilterConfigSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaFilterConfigActivity activity;
    /**
     * Written in onStartTrackingTouch and read in onStopTrackingTouch, so it holds the state from
     * the latest drag start.
     */
    public boolean wasPlaying;

    public MediaFilterConfigSeekListener(MediaFilterConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves seek, so progress set from code doesn't feed back into the player;
        // progress goes through TimeUtil.toSeconds first.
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
