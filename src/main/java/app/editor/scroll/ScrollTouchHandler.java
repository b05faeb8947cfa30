/*
 * Forwards the three inherited timeline touch callbacks to the split panel's names, so
 * implementers write only onTouchStart, onTouchMove and onTouchEnd.
 */
package app.editor.scroll;

/**
 * The timeline ScrollTouchHandler under the names the split panel uses: onTouchStart is onPress,
 * onTouchMove is onDrag and onTouchEnd is onRelease.
 */
public interface ScrollTouchHandler extends app.editor.timeline.scroll.ScrollTouchHandler {
    void onTouchStart();

    void onTouchMove();

    void onTouchEnd();

    @Override
    default void onPress() {
        onTouchStart();
    }

    @Override
    default void onDrag() {
        onTouchMove();
    }

    @Override
    default void onRelease() {
        onTouchEnd();
    }
}
