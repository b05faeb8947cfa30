/*
 * One button that, in add mode, finishes the pending item at the current playback position;
 * outside add mode it toggles playback between pause and play.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class EditToggleClickListener implements View.OnClickListener {
    public final EditorPanel panel;

    public EditToggleClickListener(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.inAddMode) {
            panel.addButton.setText(R.string.add);
            // The pending item ends at the player's current position, then the selection is
            // cleared and the views are refreshed.
            panel.finishAdding(panel.player.getCurrentPosition());
            panel.thumbLine.clearSelection();
            panel.refreshViews();
        } else if (panel.player.isPlaying()) {
            panel.pausePlayback();
        } else {
            // restart from the beginning when playback is at the end
            if (Math.abs(panel.player.getCurrentPosition() - panel.player.getDuration()) < 300) {
                // Within 300 ms of the end, for example at 9800 of 10000, playback restarts from
                // 0.
                panel.player.seekTo(0);
            }
            panel.startPlayback();
        }
    }
}
