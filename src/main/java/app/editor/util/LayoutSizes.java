package app.editor.util;

/**
 * Sizes the editor's strips share, in px; set by the views that own them.
 */
public class LayoutSizes {
    /** Height of the split panel's thumbnail strip; VideoThumbNailView sets it. */
    public static int thumbHeight;
}
