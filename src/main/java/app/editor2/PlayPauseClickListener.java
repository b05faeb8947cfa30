/*
 * Toggles audio track playback. A playing player is paused and any running preview is stopped.
 * Otherwise the thumbnail line is laid out and redrawn, playback starts and the icon switches to
 * pause. The panel must be an AudioTrackFragment.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class PlayPauseClickListener implements View.OnClickListener {
    public final TimelineEditFragment panel;

    public PlayPauseClickListener(TimelineEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        AudioTrackFragment editPanel = (AudioTrackFragment) panel;
        if (editPanel.player.isPlaying()) {
            editPanel.pausePlayback();
            if (editPanel.isPreviewing) {
                editPanel.stopPreview();
            }
        } else {
            editPanel.thumbNailLine.relayoutItems();
            editPanel.thumbNailLine.invalidate();
            editPanel.startPlayback(true, 0);
            editPanel.player.start();
            editPanel.playerStateIcon.setImageResource(R.drawable.edit_music_pause);
        }
    }
}
