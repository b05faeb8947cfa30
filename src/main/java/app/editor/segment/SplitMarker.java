/*
 * Mutable holder for one split point's time.
 */
package app.editor.segment;

/**
 * A split point on the split timeline, in ms.
 */
public class SplitMarker {
    public int position;

    public SplitMarker(int position) {
        this.position = position;
    }
}
