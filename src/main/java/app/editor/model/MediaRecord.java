/*
 * Plain fields; duration() just returns durationMs, so both give the same value in ms.
 */
package app.editor.model;

/**
 * A media file of a local list (MediaListOwner.mediaStore): its path, duration (ms), type and size.
 */
public class MediaRecord {
    public String path;
    public int durationMs;
    public int type;
    public long size;

    public int duration() {
        return durationMs;
    }
}
