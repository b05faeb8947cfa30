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
        // Assumes the panel is an AudioTrackFragment, else ClassCastException.
        AudioTrackFragment editPanel = (AudioTrackFragment) panel;
        if (editPanel.player.isPlaying()) {
            editPanel.pausePlayback();
            // Pausing while a clip is edited shows its end at the paused time on the line.
            if (editPanel.isEditing && editPanel.selectedClip != null) {
                editPanel.seekTo(editPanel.player.getProgress());
            }
        } else {
            editPanel.thumbNailLine.h();
            editPanel.thumbNailLine.invalidate();
            editPanel.startPlayback(true, 0);
            // The player is started explicitly after startPlayback, then the icon switches to
            // pause.
            editPanel.player.start();
            editPanel.playerStateIcon.setImageResource(R.drawable.edit_music_pause);
        }
    }
}
