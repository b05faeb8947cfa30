/*
 * Plain data with no logic; the package fields and the thumbnail fields are filled separately.
 * tracks starts as an empty list, clips stays null until set, and loopMode defaults to CYCLE.
 */
package app.editor.model;

import android.util.SparseArray;

import app.editor.media.MediaConstants;

import java.util.ArrayList;

/**
 * A caption or sticker style package: its icon, its zip on the server and, once downloaded and
 * unzipped, the folder holding its config.json and font; editable styles take the user's text.
 * The same item also carries its animated thumbnail: tracks, clip frames every interval ms, and
 * how they loop (played by app.dialog.ui.TimelineView).
 */
public class Timeline {
    public int id;
    /** Icon path or url. */
    public String path;
    /** The package zip's url. */
    public String url;
    /** Folder the package was unzipped into (holds config.json). */
    public String folderPath;
    /**
     * A stored flag; it is not checked against folderPath on disk.
     */
    public boolean downloaded;
    /** The style's font file. */
    public String fontPath;
    /** The text of the style can be edited. */
    public boolean editable;
    /** The style is applied after delayMillis. */
    public boolean delayEnabled;
    public long delayMillis;

    /** Tracks of the thumbnail animation (1 to 3; the middle one loops). */
    public ArrayList<Track> tracks = new ArrayList<>();
    /** Length of the thumbnail animation, ms. */
    public int duration;
    /** Time between two clip frames, ms. */
    public int interval;
    /** Clip frames by index. */
    public SparseArray<Clip> clips;
    /** Fixed thumbnail shown instead of the frames, when set. */
    public String thumbnailPath;
    public MediaConstants.LoopMode loopMode = MediaConstants.LoopMode.CYCLE;
}
