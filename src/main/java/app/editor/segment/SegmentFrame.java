/*
 * Plain data for one thumbnail cell; the constructor keeps the given Rect objects themselves, not
 * copies, so changing a Rect later moves the cell too.
 */
package app.editor.segment;

import android.graphics.Rect;

/**
 * One thumbnail cell of a segment: the part of frame bitmap index (srcRect) drawn at destRect of
 * the strip. first/last mark the cells at a segment's edges.
 */
public class SegmentFrame {
    public int index;
    public Rect srcRect;
    public Rect destRect;
    public boolean first;
    public boolean last;

    public SegmentFrame(int index, Rect srcRect, Rect destRect, boolean first, boolean last) {
        this.index = index;
        this.srcRect = srcRect;
        this.destRect = destRect;
        this.first = first;
        this.last = last;
    }
}
