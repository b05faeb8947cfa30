package com.alvaza.models.caption;

import android.graphics.PointF;

/**
 * How a caption comes in and goes out: moving in from a point, zooming, expanding, and/or fading.
 * Points are in fractions of the frame (0..1), times in seconds. The renderer runs a move, zoom
 * or expand over the caption's whole time, so only the fades keep their times.
 */
public class CaptionAnimation {

    /** The kind of animation. */
    public enum CaptionAnimationType {
        MO_ANIMATION_TYPE_MOVE,
        MO_ANIMATION_TYPE_ZOOM,
        MO_ANIMATION_TYPE_EXPAND,
        MO_ANIMATION_TYPE_FADE
    }

    private final CaptionAnimationType type;
    private PointF moveFrom;
    private float zoomFrom = 1f;
    private float zoomTo = 1f;
    private boolean fade;
    private float fadeInDuration;
    private float fadeOutDuration;

    public CaptionAnimation(CaptionAnimationType type) {
        this.type = type;
    }

    /** A copy of other; changing one leaves the other. */
    public CaptionAnimation(CaptionAnimation other) {
        type = other.type;
        moveFrom = other.moveFrom == null ? null : new PointF(other.moveFrom.x, other.moveFrom.y);
        zoomFrom = other.zoomFrom;
        zoomTo = other.zoomTo;
        fade = other.fade;
        fadeInDuration = other.fadeInDuration;
        fadeOutDuration = other.fadeOutDuration;
    }

    public CaptionAnimationType getType() {
        return type;
    }

    /** The caption moves in from a point to its place (to, the point it would leave for, is not kept). */
    public void setMove(PointF from, float inDuration, PointF to, float outDuration) {
        moveFrom = from;
    }

    /** Where a move starts; null when none is set. */
    public PointF getMoveFrom() {
        return moveFrom;
    }

    /** The caption scales from one size to another (1 = its own size). */
    public void setZoom(float from, float to, float start, float duration) {
        zoomFrom = from;
        zoomTo = to;
    }

    public float getZoomFrom() {
        return zoomFrom;
    }

    public float getZoomTo() {
        return zoomTo;
    }

    /** The caption unfolds from its centre as it comes in and folds back as it goes out. */
    public void setExpand(float inDuration, float outDuration) {
    }

    public void setFadeInOut(boolean fade, float inDuration, float outDuration) {
        this.fade = fade;
        fadeInDuration = inDuration;
        fadeOutDuration = outDuration;
    }

    /** Whether the caption fades in and out. */
    public boolean isFade() {
        return fade;
    }

    public float getFadeInDuration() {
        return fadeInDuration;
    }

    public float getFadeOutDuration() {
        return fadeOutDuration;
    }
}
