/*
 * Three callbacks, each given the view, its scroll position and its userScrolling flag;
 * app.editor.scroll.ScrollObserver extends it under other names.
 */
package app.editor.timeline.scroll;

import android.view.View;

/**
 * Told when a TimelineHorizontalScrollView scrolls: on each change, when a finger goes down, and
 * 400 ms after the last change. userScrolling is true for scrolls the code started.
 */
public interface ScrollObserver {
    void onScroll(View view, int scrollX, int scrollY, boolean userScrolling);

    void onScrollStart(View view, int scrollX, int scrollY, boolean userScrolling);

    void onScrollEnd(View view, int scrollX, int scrollY, boolean userScrolling);
}
