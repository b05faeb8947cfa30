/*
 * Keeps a graffiti drawing's ms range in its own fields and mirrors it onto a CaptionLiteObject,
 * converted by TimeUtil.toSeconds. path must be set before createCaptionObject, which builds that
 * caption. setEnd updates the caption only once it exists.
 */
package app.editor.model;

import android.graphics.RectF;

import com.alvaza.models.caption.CaptionLiteObject;

import app.editor.util.TimeUtil;

/** One graffiti drawing: a PNG shown over the whole frame from start to end (ms). */
public class ClipItem2 extends CaptionItem {
    public int id;
    /** The drawing's PNG. */
    public String path;
    // captionObject (inherited): the lite caption that shows the PNG, made by createCaptionObject.

    public ClipItem2(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setEnd(int end) {
        this.end = end;
        // Before createCaptionObject runs there is no caption, so only the field changes; the
        // later call picks up the new end.
        if (captionObject != null) {
            captionObject.setTimelineRange(TimeUtil.toSeconds(start), TimeUtil.toSeconds(end));
        }
    }

    /** Builds the lite caption showing the PNG at path over the whole frame from start to end. */
    public void createCaptionObject() {
        captionObject = new CaptionLiteObject(path, new RectF(0, 0, 1, 1));
        captionObject.setTimelineRange(TimeUtil.toSeconds(start), TimeUtil.toSeconds(end));
    }
}
