package com.alvaza.models.caption;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;

/**
 * A text caption on the video for a time range (seconds): its text and style, its centre, size,
 * scale and rotation on the frame (fractions of the frame, 0..1), and its animation. While it is
 * being edited the preview shows it as an editable box (edit mode).
 */
public class CaptionObject {
    private String text;
    private final float width;
    private final float height;
    private final PointF center = new PointF(0.5f, 0.5f);
    private float scale = 1f;
    private float rotation;
    private int textAlignment;
    private boolean bold;
    private boolean italic;
    private boolean shadow;
    private int shadowColor;
    private int textStrokeAlpha = 255;
    private int textColor = Color.WHITE;
    private int strokeColor;
    private float outlineWidth;
    private String fontFile;
    private float timelineStart;
    private float timelineEnd;
    private CaptionAnimation animation;
    private boolean editing;
    private boolean removed;

    /**
     * A caption centred on the frame.
     *
     * @param width  its width at scale 1, as a fraction of the frame width
     * @param height its height at scale 1, as a fraction of the frame height
     */
    public CaptionObject(String text, float width, float height) {
        this.text = text;
        this.width = width;
        this.height = height;
    }

    /** A copy of other with its text, place, style, times and animation; changing one leaves the other. */
    public CaptionObject(CaptionObject other) {
        this(other.text, other.width, other.height);
        center.set(other.center);
        scale = other.scale;
        rotation = other.rotation;
        textAlignment = other.textAlignment;
        bold = other.bold;
        italic = other.italic;
        shadow = other.shadow;
        shadowColor = other.shadowColor;
        textStrokeAlpha = other.textStrokeAlpha;
        textColor = other.textColor;
        strokeColor = other.strokeColor;
        outlineWidth = other.outlineWidth;
        fontFile = other.fontFile;
        timelineStart = other.timelineStart;
        timelineEnd = other.timelineEnd;
        animation = other.animation == null ? null : new CaptionAnimation(other.animation);
        editing = other.editing;
        removed = other.removed;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimelineRange(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public void setCenter(PointF point) {
        center.set(point);
    }

    /**
     * Moves the centre by a part of the frame.
     */
    public void offSetCenter(float dx, float dy) {
        center.offset(dx, dy);
    }

    /**
     * Turns the caption to an angle, in degrees.
     */
    public void rotateCaption(float angle) {
        rotation = angle;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Grows the scale by a part of itself: 2 with 0.1 gives 2.2.
     */
    public void offSetScale(float delta) {
        scale += scale * delta;
    }

    /**
     * The caption's box on the frame at its current centre and scale, ignoring rotation.
     */
    public RectF getCaptionDisplayRectF() {
        float halfWidth = width * scale / 2;
        float halfHeight = height * scale / 2;
        return new RectF(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
    }

    /**
     * @param alignment an android.view.Gravity value for the text in its box
     */
    public void setTextAlignment(int alignment) {
        textAlignment = alignment;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    /**
     * @param alpha 0..255
     */
    public void setTextStrokeAlpha(int alpha) {
        textStrokeAlpha = alpha;
    }

    public int getTextStrokeAlpha() {
        return textStrokeAlpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** The outline's colour; its own alpha is not used, the outline takes textStrokeAlpha. */
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    /** The outline's width in pixels of the frame; 0 draws none. */
    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    /** The font file the text is drawn in; null (or a file that isn't there) for the default font. */
    public String getFontFile() {
        return fontFile;
    }

    public void setFontFile(String path) {
        fontFile = path;
    }

    public CaptionAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(CaptionAnimation animation) {
        this.animation = animation;
    }

    /**
     * Takes the style changes; without keepAnimation the animation is dropped (to be set anew).
     *
     * @throws InvalidArgumentException when the caption was removed
     */
    public void apply(boolean keepAnimation) throws InvalidArgumentException {
        if (removed) {
            throw new InvalidArgumentException("The caption was removed");
        }
        if (!keepAnimation) {
            animation = null;
        }
    }

    /**
     * Shows the caption as it now is, in edit mode or not.
     */
    public void updateCaption(boolean editMode) {
        editing = editMode;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Leaves edit mode; with removeIfEmpty a caption without text is removed.
     */
    public void quitEditCaptionMode(boolean removeIfEmpty) {
        editing = false;
        if (removeIfEmpty && TextUtils.isEmpty(text)) {
            removeCaption();
        }
    }

    /**
     * Takes the caption off the video: the video no longer shows it.
     */
    public void removeCaption() {
        editing = false;
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Lets go of the caption's animation and removes it.
     */
    public void recycle() {
        animation = null;
        removeCaption();
    }
}
