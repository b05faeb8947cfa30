/*
 * getDuration is end minus start, e.g. 200..1200 gives 1000 ms; an end before the start gives a
 * negative length.
 */
package app.editor.model;

/** One track of a timeline's thumbnail animation: from start to end, ms. */
public class Track {
    public int start;
    public int end;

    public Track(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** Length of the track, ms. */
    public int getDuration() {
        return end - start;
    }
}
