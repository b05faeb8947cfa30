/*
 * Plain fields with no logic; ClipItem2 extends it and keeps captionObject's range in step with
 * start and end.
 */
package app.editor.model;

import com.alvaza.models.caption.CaptionLiteObject;

/** A timed lite caption: shown from start to end (ms) by captionObject. */
public class CaptionItem {
    public int start;
    public int end;
    public CaptionLiteObject captionObject;
}
