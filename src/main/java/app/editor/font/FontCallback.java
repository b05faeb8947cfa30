/*
 * One-method listener fired after a downloaded font resource is ready.
 */
package app.editor.font;

/** Told when a downloaded font resource (the icon pack) is in place. */
public interface FontCallback {
    void onUpdate();
}
