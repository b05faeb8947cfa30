/*
 * Re-adds a collage clip's media to both of CollageDrawer's static lists.
 */
package app.editor.util;

import app.editor.model.MediaClip;

/** Collage clip chores. */
public class ClipHelper {
    /** Puts the clip's media back on the preview (once), as it was saved. */
    public static void restore(MediaClip clip) {
        // Removing first keeps a clip that already shows from being added a second time; the media
        // then sits last in both lists.
        CollageDrawer.removeClip(clip);
        CollageDrawer.drawObject.addMediaObject(clip.media);
        CollageDrawer.mediaList.add(clip.media);
    }
}
