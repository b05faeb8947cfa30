// Stands in for the native renderer's base media model.
package com.alvaza.internal.editor.modal;

/**
 * A media object handed to the renderer: its source range, its place on the timeline and its
 * playback speed. All times are in milliseconds.
 */
public abstract class EditorModel {
    protected int intrinsicDuration;
    protected int timeStart;
    protected int timeEnd;
    protected int timelineFrom;
    protected int timelineTo;
    protected float speed = 1f;

    /** The full length of the source. */
    public int getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /** Uses [start, end) of the source; an empty or inverted range uses the whole source. */
    public void setTimeRange(int start, int end) {
        this.timeStart = start;
        this.timeEnd = end;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    /** Places the object on the timeline; an end at or before the start means "for its duration". */
    public void setTimelineRange(int from, int to) {
        this.timelineFrom = from;
        this.timelineTo = to;
    }

    public int getTimelineFrom() {
        return timelineFrom;
    }

    public int getTimelineTo() {
        return timelineTo;
    }

    /** Where the object ends on the timeline. */
    public int getTimelineEnd() {
        return timelineTo > timelineFrom ? timelineTo : timelineFrom + getDuration();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The played length: the used source range divided by the speed. */
    public int getDuration() {
        int length = timeEnd > timeStart ? timeEnd - timeStart : intrinsicDuration;
        return speed > 0 ? (int) (length / speed) : length;
    }
}
