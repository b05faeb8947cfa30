/*
 * Reads and writes its range through the DewatermarkObject, which keeps seconds; getStart and
 * getEnd round to ms, e.g. 1.25 s gives 1250. The copy constructor shares that object, so moving
 * one copy's range moves the other's.
 */
package app.editor.model;

import com.alvaza.models.DewatermarkObject;

/** A dewatermark/mosaic region over a time range (ms). */
public class PictureTrack {
    public int id;
    public DewatermarkObject dewatermark;

    public PictureTrack(DewatermarkObject dewatermark) {
        this.dewatermark = dewatermark;
    }

    /** Shares the region object. */
    public PictureTrack(PictureTrack other) {
        id = other.id;
        dewatermark = other.dewatermark;
    }

    public long getStart() {
        return Math.round(dewatermark.getTimelineStart() * 1000);
    }

    public long getEnd() {
        return Math.round(dewatermark.getTimelineEnd() * 1000);
    }

    /** Moves the end to end ms; apply also sets it on the region object (always the case here). */
    public void setEnd(int end, boolean apply) {
        if (apply) {
            dewatermark.setTimelineRange(dewatermark.getTimelineStart(), end / 1000f);
        }
    }
}
