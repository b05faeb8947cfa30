package app.editor.model;

import com.alvaza.models.MediaObject;

/** A picture-in-picture clip: its media placed on the timeline (seconds). */
public class MediaClip {
    public int id;
    public MediaObject media;

    public MediaClip(MediaObject media) {
        this.media = media;
    }

    /** Places the media on the timeline from fromSec to toSec. */
    public void setTimeline(float fromSec, float toSec) {
        media.setTimelineRange(fromSec, toSec);
    }
}
