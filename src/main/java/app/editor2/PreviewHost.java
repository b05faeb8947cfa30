/*
 * Holds the callback untyped, so its user must cast it to call it.
 */
package app.editor2;

/**
 * The owner of the editor's preview button: callback is the editor's
 * VideoEditActivity.PreviewCallback, which EditPreviewClickListener opens the clip list from.
 */
public class PreviewHost {
    public Object callback;
}
