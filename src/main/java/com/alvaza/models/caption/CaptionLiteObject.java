/*
 * Pairs an image path and a display rect, both fixed at construction, with a mutable start and end
 * time. Both times are 0 until setTimelineRange is called. The rect is held as given, so changing
 * it afterwards changes where the picture shows.
 */
package com.alvaza.models.caption;

import android.graphics.RectF;

/**
 * A picture (a PNG such as a graffiti drawing or a sticker frame) shown over a rect of the video
 * (fractions of the frame, 0..1) for a time range (seconds).
 */
public class CaptionLiteObject {
    private final String path;
    private final RectF showRectF;
    private float timelineStart;
    private float timelineEnd;

    public CaptionLiteObject(String path, RectF showRectF) {
        this.path = path;
        this.showRectF = showRectF;
    }

    public String getPath() {
        return path;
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
}
