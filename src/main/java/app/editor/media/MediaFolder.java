/*
 * Holds a media bucket's id and display name, plus a mutable entry list that callers fill;
 * getEntries returns that live list, not a copy.
 */
package app.editor.media;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.MediaEntry;

/** One media store bucket (a device folder) with its photos or videos, newest first. */
public class MediaFolder {
    public final String id;
    public final String name;
    public final List<MediaEntry> entries = new ArrayList<>();

    public MediaFolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public List<MediaEntry> getEntries() {
        return entries;
    }
}
