/*
 * Holds a sticker's timeline range in ms together with the lite captions that draw its frames.
 * setEnd moves the sticker's end and trims each frame caption whose end passes it, converting
 * between ms and the captions' seconds. The copy constructor builds new lists, so adding or
 * removing frames on one copy leaves the other's lists alone.
 */
package app.editor.model;

import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/** A sticker on the timeline (ms): its frames as lite captions shown over start..end. */
public class ClipItem3 {
    public long start;
    public long end;
    /** Where the sticker was placed in the timeline, ms. */
    public int startTime;
    /** The sticker style's id. */
    public int styleId;
    /** The sticker's place in the preview. */
    public android.graphics.Rect bounds;
    /** Marked in the editor's list. */
    public boolean selected;
    /** The text of an editable (text) sticker style. */
    public String content;
    /** The sticker's frame list as drawn by the editor panel. */
    public List<Object> children = new ArrayList<>();
    /** What the export adds to the video for this sticker. */
    public ArrayList<CaptionLiteObject> subtitleObjects = new ArrayList<>();

    public ClipItem3() {
    }

    /** Copies the times, style and place; the lists are copied, their entries shared. */
    public ClipItem3(ClipItem3 other) {
        start = other.start;
        end = other.end;
        startTime = other.startTime;
        styleId = other.styleId;
        // The Rect is copied, so moving the copy's bounds does not move the original's; a null
        // bounds stays null.
        bounds = other.bounds == null ? null : new android.graphics.Rect(other.bounds);
        content = other.content;
        children.addAll(other.children);
        subtitleObjects.addAll(other.subtitleObjects);
    }

    /** Moves the end and the end of every frame that runs past it. */
    public void setEnd(long end) {
        this.end = end;
        for (CaptionLiteObject obj : subtitleObjects) {
            // Compares in ms. A frame ending at 3.2 s is 3200 ms, so with end 3000 its end is cut
            // to 3.0 s, while frames ending at or before end keep their range.
            if (obj.getTimelineEnd() * 1000 > end) {
                obj.setTimelineRange(obj.getTimelineStart(), end / 1000f);
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }
}
