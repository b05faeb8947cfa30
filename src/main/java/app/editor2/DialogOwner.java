package app.editor2;

/**
 * A screen that shows a dialog closed by DismissListener.
 */
public interface DialogOwner {
}
