/*
 * Pairs a CaptionObject with the style values the editor shows for it. The font, colour and
 * outline setters write both the field and the caption, so the two stay in step. value, ratio and
 * fontId live only here. Rotation, scale and timing are read from and written to the caption
 * itself, with no copy kept in this class.
 */
package app.editor.model;

import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionObject;

/** A caption on the timeline with its style; times in ms, kept in step with the CaptionObject. */
public class CaptionHolder {
    public int id;
    public int templateId;
    public CaptionObject caption;
    public int textColor;
    public int strokeColor;
    public boolean bold, italic, shadow;
    /** Id of the animation option applied (R.id.anim_*). */
    public int index;
    /** Stroke opacity 0..1. */
    public float strokeAlpha = 1f;
    /** Set when a style change still has to reach the caption. */
    public boolean dirty;
    public float outlineWidth;
    public String fontPath;
    public int fontId;
    /** Style strength value and its 0..1 ratio, set from the editor's strength bar. */
    public float value;
    public float ratio;

    public CaptionHolder(CaptionObject caption) {
        this.caption = caption;
    }

    /** Copies the style and the caption object, so a change to the copy leaves the original. */
    public CaptionHolder(CaptionHolder other) {
        id = other.id;
        templateId = other.templateId;
        caption = new CaptionObject(other.caption);
        textColor = other.textColor;
        strokeColor = other.strokeColor;
        bold = other.bold;
        italic = other.italic;
        shadow = other.shadow;
        index = other.index;
        strokeAlpha = other.strokeAlpha;
        outlineWidth = other.outlineWidth;
        fontPath = other.fontPath;
        fontId = other.fontId;
        value = other.value;
        ratio = other.ratio;
    }

    /**
     * setValue and setRatio only store the numbers; unlike the colour and font setters, they do
     * not touch the caption.
     */
    public void setValue(float value) {
        this.value = value;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Also sets the caption's font file, so changing the font here changes the rendered text;
     * fontId is set separately through setFontId.
     */
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        caption.setFontFile(fontPath);
    }

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setTextColor(int color) {
        textColor = color;
        caption.setTextColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        caption.setStrokeColor(color);
    }

    /**
     * The shadow colour is not kept in a field; only the caption holds it.
     */
    public void setShadowColor(int color) {
        caption.setShadowColor(color);
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
        caption.setOutlineWidth(width);
    }

    public float getRotation() {
        return caption.getRotation();
    }

    public float getScale() {
        return caption.getScale();
    }

    public void setScale(float scale) {
        caption.setScale(scale);
    }

    /** Puts the animation on the caption and remembers its option id. */
    public void applyAnimation(CaptionAnimation animation, int animId) {
        caption.setAnimation(animation);
        index = animId;
    }

    /**
     * The caption keeps seconds; this multiplies by 1000 and rounds to the nearest ms, e.g. 2.5 s
     * gives 2500 ms.
     */
    public long getStart() {
        return Math.round(caption.getTimelineStart() * 1000);
    }

    public long getEnd() {
        return Math.round(caption.getTimelineEnd() * 1000);
    }

    /**
     * Converts ms back to seconds and keeps the current start, e.g. end 1500 with start 0.5 s sets
     * the range 0.5..1.5 s; there is no setter for the start.
     */
    public void setEnd(long end) {
        caption.setTimelineRange(caption.getTimelineStart(), end / 1000f);
    }
}
