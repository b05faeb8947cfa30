/*
 * Receives message 125 from `PositionTicker`, shows the frame at the path in `msg.obj` and marks
 * it visible. It reposts the ticker after `owner.step` ms only when the timeline is in cycle mode
 * and has at least two clips; otherwise ticking stops.
 */
package app.dialog.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.editor.media.MediaConstants;

public class UpdateHandler extends Handler {
    public final TimelineView owner;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 125) {
            this.owner.showFrame((String) msg.obj);
            this.owner.setFrameVisible(true);
            // Removes any pending ticker first, so the repost below never leaves two ticks queued.
            this.owner.handler.removeCallbacks(this.owner.ticker);
            this.owner.frameShown = true;
            // keep ticking only in cycle mode with at least two clips
            if (this.owner.timeline.loopMode == MediaConstants.LoopMode.CYCLE && this.owner.timeline.clips != null && this.owner.timeline.clips.size() >= 2) {
                this.owner.handler.postDelayed(this.owner.ticker, (long) this.owner.step);
            }
        }
    }

    public UpdateHandler(TimelineView timelineView, Looper looper) {
        super(looper);
        this.owner = timelineView;
    }
}
