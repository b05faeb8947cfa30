/*
 * Carries only the tap coordinates; what a tap selects is left to the implementer.
 */
package app.editor2;

/** Told of a tap on the subtitle overlay outside the handles; implemented with SubtitleOverlayView.ActionListener. */
public interface SelectionListener {
    void onTap(float x, float y);
}
