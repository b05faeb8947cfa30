/*
 * Keeps the owner fragment for the pager's TabListener callbacks; no callback is overridden here.
 */
package app.editor2;

/** Lets the media pager's resize button expand or collapse the owner's panel (scrollLayout). */
public class TimelineTabListener implements MediaPagerFragment.TabListener {
    public final TimelineEditFragment owner;

    public TimelineTabListener(TimelineEditFragment owner) {
        this.owner = owner;
    }
}
