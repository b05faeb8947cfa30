/*
 * An immutable description of one layer's content over a time span. Each public constructor sets
 * one source, the media object or the picture path, and leaves the other null. The clip item
 * travels along unchanged.
 */
package com.alvaza.utils.p028do;

import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.ClipItem;

/**
 * What a template layer shows over a stretch of its fragment (seconds): a media object or a
 * picture file, for the layer's asset ref id.
 */
public class TimelineEntry {
    /**
     * The start and end of the span, in seconds of the fragment; nothing here checks that the
     * start comes before the end.
     */
    private final float startTime;
    private final float endTime;
    private final String refId;
    private final MediaObject mediaObject;
    private final String path;
    private final ClipItem clipItem;

    public TimelineEntry(float startTime, float endTime, String refId, MediaObject mediaObject, ClipItem clipItem) {
        this(startTime, endTime, refId, mediaObject, null, clipItem);
    }

    public TimelineEntry(float startTime, float endTime, String refId, String path, ClipItem clipItem) {
        this(startTime, endTime, refId, null, path, clipItem);
    }

    /**
     * Both public constructors go through here, so every field is assigned in one place.
     */
    private TimelineEntry(float startTime, float endTime, String refId, MediaObject mediaObject, String path,
                          ClipItem clipItem) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.refId = refId;
        this.mediaObject = mediaObject;
        this.path = path;
        this.clipItem = clipItem;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public String getRefId() {
        return refId;
    }

    /** The media shown; null for a picture file. */
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    /** The picture file shown; null for a media object. */
    public String getPath() {
        return path;
    }
}
