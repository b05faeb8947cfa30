/*
 * Plain fields with no behaviour; trimEnd minus trimStart gives the used length in seconds, e.g.
 * 2.0..5.5 uses 3.5 s of the source.
 */
package app.editor.model;

import com.alvaza.models.MediaObject;

/**
 * One replaceable clip slot of an AE template as the preview's clip strip shows it: the media in
 * the slot, its trim range in the source (seconds; for a photo 0..the slot's length) and the PNG
 * thumbnail SnapshotTask rendered for it (null until then).
 */
public class ClipItem {
    public MediaObject media;
    public float trimStart;
    public float trimEnd;
    public String thumbnailPath;
}
