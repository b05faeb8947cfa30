/*
 * Plain model of one hidden area; its type is fixed at construction, while its rect and time range
 * can be changed or cleared.
 */
package com.alvaza.models;

import android.graphics.RectF;

/**
 * An area of the video hidden over a time range (seconds): pixelated (mosaic), blurred, or
 * covered by filling in from around it (watermark removal). The rect is in fractions of the
 * frame (0..1).
 */
public class DewatermarkObject {

    /** How the area is hidden. */
    public enum Type {
        mosaic,
        blur,
        watermark
    }

    private final Type type;
    private RectF showRectF;
    /**
     * Both ends stay 0 until setTimelineRange is called, which stores them as given without
     * checking their order.
     */
    private float timelineStart;
    private float timelineEnd;

    public DewatermarkObject(Type type, RectF showRectF) {
        this.type = type;
        // The caller's RectF is kept, not copied, so later changes to it move the area.
        this.showRectF = showRectF;
    }

    public Type getType() {
        return type;
    }

    public RectF getShowRectF() {
        return showRectF;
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

    /**
     * Lets go of the area: afterwards the object hides nothing.
     */
    public void recycle() {
        showRectF = null;
    }
}
