/*
 * Adapts the timeline scroll callbacks to the split panel's names. Each inherited default method
 * passes its four arguments unchanged to the matching new method, with userScrolling arriving as
 * dragging. An implementer writes only onScrolled, onScrollDragging and onScrollSettled, and can
 * still be registered wherever the timeline ScrollObserver is expected.
 */
package app.editor.scroll;

import android.view.View;

/**
 * The timeline ScrollObserver under the names the split panel uses: onScrolled is onScroll,
 * onScrollDragging is onScrollStart (finger down) and onScrollSettled is onScrollEnd.
 */
public interface ScrollObserver extends app.editor.timeline.scroll.ScrollObserver {
    void onScrolled(View view, int scrollX, int scrollY, boolean dragging);

    void onScrollSettled(View view, int scrollX, int scrollY, boolean dragging);

    void onScrollDragging(View view, int scrollX, int scrollY, boolean dragging);

    @Override
    default void onScroll(View view, int scrollX, int scrollY, boolean userScrolling) {
        onScrolled(view, scrollX, scrollY, userScrolling);
    }

    @Override
    default void onScrollStart(View view, int scrollX, int scrollY, boolean userScrolling) {
        onScrollDragging(view, scrollX, scrollY, userScrolling);
    }

    @Override
    default void onScrollEnd(View view, int scrollX, int scrollY, boolean userScrolling) {
        onScrollSettled(view, scrollX, scrollY, userScrolling);
    }
}
