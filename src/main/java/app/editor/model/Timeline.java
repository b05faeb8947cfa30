package app.editor.model;

/**
 * A caption or sticker style package: its icon, its zip on the server and, once downloaded and
 * unzipped, the folder holding its config.json and font; editable styles take the user's text.
 */
public class Timeline {
    public int id;
    /** Icon path or url. */
    public String path;
    /** The package zip's url. */
    public String url;
    /** Folder the package was unzipped into (holds config.json). */
    public String folderPath;
    public boolean downloaded;
    /** The style's font file. */
    public String fontPath;
    /** The text of the style can be edited. */
    public boolean editable;
    /** The style is applied after delayMillis. */
    public boolean delayEnabled;
    public long delayMillis;
}
