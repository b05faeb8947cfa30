/*
 * Maps a collage-line tap, which reports a clip id, back to that clip's index in the owner's clip
 * list and replays it as a list tap through clipAdapter's listener.
 */
package app.editor2;

import com.dordavia.ui.ThumbNailLine;

import app.editor.model.MediaClip;

/** A tap on a clip's bar of the collage line selects that clip, as a tap in the clip list does. */
public class ThumbLineListener implements ThumbNailLine.Listener {
    public final TimelineEditFragment owner;

    public ThumbLineListener(TimelineEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int id) {
        // Linear search by id; the first match wins, and an id not in the list does nothing.
        for (int i = 0; i < owner.clipListAdapter.items.size(); i++) {
            MediaClip clip = owner.clipListAdapter.items.get(i);
            if (clip.id == id) {
                owner.clipAdapter.listener.onAction(i, clip);
                return;
            }
        }
    }
}
