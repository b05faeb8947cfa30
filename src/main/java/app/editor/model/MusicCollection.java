/*
 * A mutable list that starts empty and is never null.
 */
package app.editor.model;

import java.util.ArrayList;

/** A set of songs a music list shows (MusicListFragment.musicData). */
public class MusicCollection {
    public ArrayList<MediaItem3> musicList = new ArrayList<>();
}
