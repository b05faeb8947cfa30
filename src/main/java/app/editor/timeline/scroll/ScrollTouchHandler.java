/*
 * The callbacks carry no arguments, only the event itself.
 */
package app.editor.timeline.scroll;

/**
 * Told when a finger presses, drags and releases a TimelineHorizontalScrollView.
 */
public interface ScrollTouchHandler {
    void onPress();

    void onDrag();

    void onRelease();
}
