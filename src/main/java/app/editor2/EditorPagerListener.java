/*
 * Keeps one reference to the panel that owns the pager, set once when the listener is built.
 */
package app.editor2;

/** Ties the media pager to the collage panel that opened it: picks go to the owner's pick listeners. */
public class EditorPagerListener implements MediaPagerFragment.PagerListener {
    public final TimelineEditFragment owner;

    public EditorPagerListener(TimelineEditFragment owner) {
        this.owner = owner;
    }
}
