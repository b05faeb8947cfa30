/*
 * Reads the view's released and scrolledFar flags when it runs, not when it is posted, so a finger
 * lift or a long drag before the timeout means no long click.
 */
package app.editor.timeline.scroll;

import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;

/**
 * Posted on every press for the long-press timeout: when the finger is still down and has not
 * scrolled far, the view performs a long click.
 */
public class LongPressRunnable implements Runnable {
    public final TimelineHorizontalScrollView view;

    public LongPressRunnable(TimelineHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.released && !view.scrolledFar) {
            view.performLongClick();
        }
    }
}
