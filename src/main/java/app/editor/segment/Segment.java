/*
 * Plain public fields that the split code sets directly, with no checks between them.
 */
package app.editor.segment;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * One part of a clip being split: where it lies on the thumbnail strip (bounds, px), when it
 * plays on the split timeline (startTime/endTime, ms) and which part of the media it keeps
 * (trimStart/trimEnd, ms of the media).
 */
public class Segment {
    public Rect bounds = new Rect();
    public int startTime;
    public int endTime;
    public int trimStart;
    public int trimEnd;
    public ArrayList<SegmentFrame> frames = new ArrayList<>();

    /** endTime - startTime, in ms. */
    public int duration() {
        // Subtracts the fields as stored, so the result is negative when endTime lies before
        // startTime.
        return endTime - startTime;
    }
}
