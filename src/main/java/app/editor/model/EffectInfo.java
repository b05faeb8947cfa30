/*
 * Plain holder whose type is NONE until set; rect starts as an empty Rect, so it is never null.
 */
package app.editor.model;

import android.graphics.Rect;

import com.alvaza.models.EffectType;

/** The effect being placed on the thumbnail strip: its type, time range (seconds), colour and pixel rect. */
public class EffectInfo {
    public EffectType type = EffectType.NONE;
    public float start;
    public float end;
    public int color;
    public Rect rect = new Rect();
}
