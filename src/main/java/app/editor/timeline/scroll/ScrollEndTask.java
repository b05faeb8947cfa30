/*
 * Tells every entry of the view's listeners that the scroll ended. The scroll position and
 * userScrolling flag are read when the task runs, so observers get the view's state at that
 * moment.
 */
package app.editor.timeline.scroll;

import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;

/**
 * Runs 400 ms after the view's last scroll change and tells every observer that the scroll ended.
 */
public class ScrollEndTask implements Runnable {
    public final TimelineHorizontalScrollView view;

    public ScrollEndTask(TimelineHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (ScrollObserver observer : view.listeners) {
            observer.onScrollEnd(view, view.getScrollX(), view.getScrollY(), view.userScrolling);
        }
    }
}
