/*
 * Handles a clip chosen in the timeline. It finds the matching clip in the list adapter by id and
 * restores it if the adapter reports that this is needed. It then puts the audio track panel into
 * editing mode with that clip selected, paused and seeked to the clip's timeline start, and
 * applies the clip's stored factor.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.listener.ActionListener;
import app.editor.model.MediaClip;
import app.editor.util.ClipHelper;
import app.editor.util.TimeUtil;

public class ItemSelectedHandler implements ActionListener {
    public final TimelineEditFragment panel;

    public ItemSelectedHandler(TimelineEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onAction(int pos, Object uid) {
        MediaClip clip = (MediaClip) uid;
        int id = clip.id;
        // The panel must be an AudioTrackFragment, or this cast throws ClassCastException.
        AudioTrackFragment editPanel = (AudioTrackFragment) panel;
        editPanel.pausePlayback();
        editPanel.startPlayback(false, 0);
        MediaClip target = null;
        // Uses the adapter's own instance with the same id rather than the passed object; the
        // first match wins, and if nothing matches the current selection stays unchanged.
        for (MediaClip item : editPanel.clipListAdapter.items) {
            if (item.id == id) {
                target = item;
                break;
            }
        }
        if (target != null) {
            if (editPanel.clipListAdapter.needsRestore(target)) {
                ClipHelper.restore(target);
                // A restored clip is sought to its timeline start, converted to milliseconds.
                editPanel.player.seekTo(TimeUtil.toMillis(target.media.getTimelineFrom()));
            }
            editPanel.selectedClip = target;
            editPanel.isEditing = true;
            int index = target.clipInfo.index;
            editPanel.thumbNailLine.selectItem(index);
            editPanel.menuLayout.setVisibility(View.VISIBLE);
            editPanel.addButton.setText(R.string.add);
            if (editPanel.progressPanel != null) {
                editPanel.progressPanel.onChanged(true);
            }
            editPanel.currentFactor = target.clipInfo.factor;
            editPanel.pausePlayback();
            editPanel.hasChanged = false;
            editPanel.selectClip(target);
            editPanel.thumbNailLine.selectItem(target.id);
            editPanel.player.seekTo(TimeUtil.toMillis(target.media.getTimelineFrom()));
            editPanel.applyFactor(target.clipInfo.factor);
        }
    }
}
