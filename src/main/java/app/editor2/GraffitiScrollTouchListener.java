/*
 * The scaled scroll offset of the timeline is used directly as a playback position, both for the
 * shown time and for the seek.
 */
package app.editor2;

import app.editor.timeline.scroll.ScrollTouchHandler;

/** Touches on the graffiti timeline: a press pauses, a drag shows the time, a release seeks there. */
public class GraffitiScrollTouchListener implements ScrollTouchHandler {
    public final GraffitiFragment panel;

    public GraffitiScrollTouchListener(GraffitiFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPress() {
        panel.pausePlayback();
    }

    @Override
    public void onDrag() {
        panel.updateProgress(panel.timelineScroll.getScaledScrollX());
    }

    @Override
    public void onRelease() {
        // Scrolling is finished before the offset is read, so the seek uses its final value rather
        // than one taken mid-fling.
        panel.timelineScroll.finishScroll();
        int position = panel.timelineScroll.getScaledScrollX();
        panel.host.seekTo(position);
        panel.updateProgress(position);
    }
}
