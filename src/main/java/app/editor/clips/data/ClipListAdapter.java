/*
 * Holds a working copy of the collage clips, so edits can be made without touching the saved list.
 */
package app.editor.clips.data;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.MediaClip;

/** The collage clips being edited (a copy of the saved list). */
public class ClipListAdapter {
    public List<MediaClip> items;

    public ClipListAdapter(ArrayList<MediaClip> items) {
        // Copying into a new list means removals here leave the caller's list intact.
        this.items = new ArrayList<>(items);
    }

    public void remove(MediaClip clip) {
        // List.remove removes only the first clip equal to the argument, and does nothing if none
        // matches.
        items.remove(clip);
    }

    /** True when the clip's media was changed since it was saved and must be put back first. */
    public boolean needsRestore(MediaClip clip) {
        // This always returns false, so no clip is treated as needing a restore.
        return false;
    }
}
