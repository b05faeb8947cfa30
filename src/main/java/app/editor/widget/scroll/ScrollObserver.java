/*
 * Adapts the three inherited timeline scroll callbacks to older method names used by panels. Each
 * callback is forwarded to two default no-op methods, so a panel can override whichever names it
 * already uses.
 */
package app.editor.widget.scroll;

import android.view.View;

/**
 * The timeline ScrollObserver under the names the timeline panels use: onScrolling / onScrolled for
 * each change, onScrollStarted / onScrollEnded when a finger goes down, onScrollFinished /
 * onScrollStopped 400 ms after the last change. A panel overrides one set; the others do nothing.
 */
public interface ScrollObserver extends app.editor.timeline.scroll.ScrollObserver {
    default void onScrolling(View view, int x, int y, boolean touch) {
    }

    default void onScrollFinished(View view, int x, int y, boolean touch) {
    }

    default void onScrollStarted(View view, int x, int y, boolean touch) {
    }

    default void onScrolled(View view, int x, int y, boolean touch) {
    }

    default void onScrollStopped(View view, int x, int y, boolean touch) {
    }

    default void onScrollEnded(View view, int x, int y, boolean touch) {
    }

    @Override
    default void onScroll(View view, int scrollX, int scrollY, boolean userScrolling) {
        // Both names are called on every change; a panel that overrides both hears each change
        // twice.
        onScrolling(view, scrollX, scrollY, userScrolling);
        onScrolled(view, scrollX, scrollY, userScrolling);
    }

    @Override
    default void onScrollStart(View view, int scrollX, int scrollY, boolean userScrolling) {
        // onScrollEnded is forwarded from onScrollStart, not from onScrollEnd, so a panel
        // overriding it is called when a scroll starts.
        onScrollStarted(view, scrollX, scrollY, userScrolling);
        onScrollEnded(view, scrollX, scrollY, userScrolling);
    }

    @Override
    default void onScrollEnd(View view, int scrollX, int scrollY, boolean userScrolling) {
        // Both names receive the same end event with the same position.
        onScrollFinished(view, scrollX, scrollY, userScrolling);
        onScrollStopped(view, scrollX, scrollY, userScrolling);
    }
}
