package com.alvaza.models.caption;

import android.graphics.PointF;

/**
 * How a caption comes in and goes out: moving in from a point, zooming, expanding, and/or fading.
 * Points are in fractions of the frame (0..1), times in seconds.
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
    private float moveInDuration;
    private PointF moveTo;
    private float moveOutDuration;
    private float zoomFrom = 1f;
    private float zoomTo = 1f;
    private float zoomStart;
    private float zoomDuration;
    private float expandInDuration;
    private float expandOutDuration;
    private boolean fade;
    private float fadeInDuration;
    private float fadeOutDuration;

    public CaptionAnimation(CaptionAnimationType type) {
        this.type = type;
    }

    public CaptionAnimationType getType() {
        return type;
    }

    /**
     * The caption moves in from a point to its place, and, when to is given, out to that point
     * at its end.
     */
    public void setMove(PointF from, float inDuration, PointF to, float outDuration) {
        moveFrom = from;
        moveInDuration = inDuration;
        moveTo = to;
        moveOutDuration = outDuration;
    }

    /**
     * The caption scales from one size to another (1 = its own size), starting at a time in it
     * and lasting a duration.
     */
    public void setZoom(float from, float to, float start, float duration) {
        zoomFrom = from;
        zoomTo = to;
        zoomStart = start;
        zoomDuration = duration;
    }

    /**
     * The caption unfolds from its centre as it comes in and folds back as it goes out.
     */
    public void setExpand(float inDuration, float outDuration) {
        expandInDuration = inDuration;
        expandOutDuration = outDuration;
    }

    public void setFadeInOut(boolean fade, float inDuration, float outDuration) {
        this.fade = fade;
        fadeInDuration = inDuration;
        fadeOutDuration = outDuration;
    }
}
