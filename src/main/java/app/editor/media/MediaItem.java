/*
 * Holds one music clip as public fields set once by the constructor. Being Serializable, the whole
 * object can be put into an Intent or Bundle extra and rebuilt on the receiving side.
 */
package app.editor.media;

import java.io.Serializable;

/** A music clip handed to the music picker by the "item_add" broadcast: its file, name and range (ms). */
public class MediaItem implements Serializable {
    public String path;
    public String name;
    public int start;
    public int end;
    public int duration;

    public MediaItem(String path, String name, int start, int end, int duration) {
        this.path = path;
        this.name = name;
        this.start = start;
        this.end = end;
        this.duration = duration;
    }
}
