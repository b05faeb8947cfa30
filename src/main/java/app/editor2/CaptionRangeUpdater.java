/*
 * Records the latest start and end reported through onProgressChanged and ignores the id argument.
 * On apply, it writes that range onto the owner's pending caption item and, if present, onto its
 * caption object's timeline, converted by TimeUtil.toSeconds. It then notifies the owner's
 * captionListener. apply uses whatever range was stored last, so it writes 0 to 0 if no progress
 * was reported. The listener must be a SubtitleUpdateCallback, and it is notified even when the
 * caption object is null.
 */
package app.editor2;

import com.alvaza.models.caption.CaptionLiteObject;

import app.editor.model.CaptionItem;
import app.editor.sceneexport.SubtitleUpdateCallback;
import app.dialog.ui.ProgressCallback;
import app.editor.util.TimeUtil;

public class CaptionRangeUpdater implements ProgressCallback {
    public final GraffitiFragment owner;
    public int start;
    public int end;

    public CaptionRangeUpdater(GraffitiFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(int id, int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** A cancelled change: the stored range stays unused. */
    @Override
    public void onCancel() {
    }

    @Override
    public void apply() {
        CaptionItem item = owner.pendingItem;
        if (item != null) {
            // Update time range
            item.start = start;
            item.end = end;
            CaptionLiteObject caption = item.captionObject;
            if (caption != null) {
                caption.setTimelineRange(TimeUtil.toSeconds(start), TimeUtil.toSeconds(item.end));
            }
            ((SubtitleUpdateCallback) owner.captionListener).onSubtitleUpdated(owner.pendingItem.captionObject);
        }
    }
}
