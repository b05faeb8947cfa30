/*
 * Holds a sound's placement in milliseconds and its loaded resource; the range is stored without
 * checking start against end.
 */
package app.editor2;

/** A sound effect placed on the timeline from start to end (ms). */
public class AudioItem {
    /** The loaded sound, null once released. */
    public Object resource;
    public int start;
    public int end;

    public AudioItem(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public AudioItem(AudioItem other) {
        // The copy refers to the same resource object as the original.
        resource = other.resource;
        start = other.start;
        end = other.end;
    }
}
