/*
 * A span set once by the constructor. rect starts empty and is never null, so its pixel bounds can
 * be set in place without allocating.
 */
package app.editor.model;

import android.graphics.Rect;

/** A coloured effect span (seconds) on the thumbnail strip, with the effect's id and its pixel rect. */
public class EffectSegment {
    public int id;
    public float start;
    public float end;
    public int color;
    public Rect rect = new Rect();

    public EffectSegment(int id, float start, float end, int color) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
