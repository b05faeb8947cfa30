/*
 * A one-field wrapper; media stays null until set.
 */
package app.editor.model;

/** The payload of one ExtAdapter row: its media. */
public class MusicItem {
    public MediaItem3 media;
}
