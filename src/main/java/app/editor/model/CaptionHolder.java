package app.editor.model;

import com.alvaza.models.caption.CaptionObject;

/** A caption on the timeline with its style; times in ms, kept in step with the CaptionObject. */
public class CaptionHolder {
    public int id;
    public int templateId;
    public CaptionObject caption;
    public int textColor;
    public int strokeColor;
    public boolean bold, italic, shadow;

    public CaptionHolder(CaptionObject caption) {
        this.caption = caption;
    }

    /** Copies the style; the caption object is shared. */
    public CaptionHolder(CaptionHolder other) {
        id = other.id;
        templateId = other.templateId;
        caption = other.caption;
        textColor = other.textColor;
        strokeColor = other.strokeColor;
        bold = other.bold;
        italic = other.italic;
        shadow = other.shadow;
    }

    public long getStart() {
        return Math.round(caption.getTimelineStart() * 1000);
    }

    public long getEnd() {
        return Math.round(caption.getTimelineEnd() * 1000);
    }

    public void setEnd(long end) {
        caption.setTimelineRange(caption.getTimelineStart(), end / 1000f);
    }
}
