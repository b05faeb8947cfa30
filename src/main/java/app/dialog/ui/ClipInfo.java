/*
 * A plain mutable record of one timeline item. The copy constructor takes every field and copies
 * the rect's values into a fresh Rect, so a copy and its source never share one.
 */
package app.dialog.ui;

import android.graphics.Rect;

/** The time range (ms) of one item on a ThumbNailLine; rect is its pixel span on the line. */
public class ClipInfo {
    public int start;
    public int end;
    public int id;
    public Rect rect = new Rect();
    /** The item's position in its list. */
    public int index;
    /** A per-item value (speed factor) of panels that use one. */
    public float factor = 1f;

    public ClipInfo(int start, int end, int id) {
        this.start = start;
        this.end = end;
        this.id = id;
    }

    public ClipInfo(ClipInfo other) {
        this(other.start, other.end, other.id);
        rect.set(other.rect);
        index = other.index;
        factor = other.factor;
    }
}
