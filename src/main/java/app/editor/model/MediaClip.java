/*
 * Wraps a MediaObject. setTimeline writes the range onto the media itself, so the timeline
 * position lives in the MediaObject, not in this class. scale starts at 1 (no scaling), and
 * content and clipInfo stay null until set.
 */
package app.editor.model;

import android.graphics.Bitmap;

import com.alvaza.models.MediaObject;

import app.dialog.ui.ClipInfo;

/** A picture-in-picture clip: its media placed on the timeline (seconds). */
public class MediaClip {
    public int id;
    public MediaObject media;
    /** Collage: the overlay's scale on the preview. */
    public float scale = 1f;
    /** Collage: the picture the overlay shows (the media's first frame). */
    public Bitmap content;
    /** Collage: the clip's range on the thumbnail line (ms). */
    public ClipInfo clipInfo;

    public MediaClip(MediaObject media) {
        this.media = media;
    }

    /** Places the media on the timeline from fromSec to toSec. */
    public void setTimeline(float fromSec, float toSec) {
        media.setTimelineRange(fromSec, toSec);
    }
}
