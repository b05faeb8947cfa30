/*
 * Lets a timed item draw itself on the output canvas and report its start, end and duration on the
 * timeline.
 */
package com.alvaza.models.internal;

import com.alvaza.graphics.Canvas;

/**
 * Something drawn on the output canvas over a stretch of the timeline (seconds).
 */
public interface CanvasItem {
    /**
     * Draws the item as it looks at the given time, counted from its own start.
     */
    void draw(Canvas canvas, float time);

    float getDuration();

    float getStartTime();

    float getEndTime();
}
